/*
 * Runs the app from its launcher intent under Robolectric and prints each screen it reaches. show
 * builds an activity, prints its class and title, then walks the view tree printing visible,
 * non-empty text. When the app.user property is set, that name goes into the user field, Next is
 * tapped and any alert's message is printed. The activities the first screen started are then
 * shown in turn.
 */
package com.lannolix.app.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start, not a test: Robolectric, the host here, launches the manifest's launcher
 * activity with the gdata stand-in serving and prints the screens it comes to. With
 * -Dapp.user=NAME that name is typed on the first-start screen and Next is tapped.
 */
public class AppStart extends FeedTestBase {

	@Test
	public void start() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity act = show(intent);
		String user = System.getProperty("app.user");
		// Without the property only the first screen, plus whatever it starts on its own, is
		// shown.
		if (user != null) {
			((EditText) act.findViewById(R.id.txt_fm001_user)).setText(user);
			click(act, "Next");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null) {
				System.out.println("[dialog] " + shadowOf(dialog).getMessage());
			}
		}
		// Drains the started-activity queue of the first activity only, so screens opened by later
		// activities are not followed.
		for (intent = shadowOf(act).getNextStartedActivity(); intent != null; intent = shadowOf(act).getNextStartedActivity()) {
			show(intent);
		}
	}

	private Activity show(Intent intent) throws Exception {
		// The intent must name its component, because the class is loaded from that name.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity act = start(cls, intent);
		System.out.println("== " + cls.getSimpleName() + ": " + act.getTitle());
		print(act.getWindow().getDecorView());
		return act;
	}

	private static void print(View v) {
		if (v instanceof ListView) {
			// Robolectric lays out no list rows by itself. populateItems adds the adapter's rows
			// as children so the walk below reaches their text.
			shadowOf((ListView) v).populateItems();
		}
		// Hidden and empty views are skipped, so only text a user would see is printed.
		if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		// The instanceof check in the loop condition makes a leaf view end the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
