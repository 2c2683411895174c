/*
 * Tests the settings list. Row 1 opens SettingAct in edit mode, filled with the saved name, and a
 * valid new name is stored behind a success alert. Row 3 picks the display mode, which is stored
 * as soon as a choice is tapped and which the list reads again when the settings screen returns.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lannolix.fw.AppConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SetListActTest extends FeedTestBase {

	@Test
	public void account_opensEditMode_goodNameSaved() {
		savePref(AppConst.KEY_USR_NM, "emptyuser");
		SetListAct set = start(SetListAct.class, null);
		set.getListView().performItemClick(null, 1, 1);
		SettingAct edit = start(SettingAct.class, shadowOf(set).getNextStartedActivity());
		EditText name = (EditText) edit.findViewById(R.id.txt_fm001_user);
		assertEquals("emptyuser", name.getText().toString());
		name.setText(USER);
		click(edit, "Next");
		assertEquals("Successfull", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(USER, Prefs.get(app).getString(AppConst.KEY_USR_NM, ""));
	}

	@Test
	public void displayMode_savedAtOnce_andReadByListOnReturn() {
		MainListAct act = startList();
		MainListActTest.menu(act, 3);
		ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
		SetListAct set = start(SetListAct.class, req.intent);
		// Row 3 opens a choice dialog; its item 0 stores NG_CODE under KEY_DL_NORMAL.
		set.getListView().performItemClick(null, 3, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(AppConst.NG_CODE, Prefs.get(app).getString(AppConst.KEY_DL_NORMAL, ""));

		// Even a cancelled result makes the list read the mode again, so tapping row 0 now starts
		// FBC002Act.
		shadowOf(act).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		shadowOf(act).clearNextStartedActivities();
		act.getListView().performItemClick(null, 0, 0);
		assertEquals(FBC002Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
