/*
 * A LinearLayout that holds the menu ListView and hides it by shifting itself left by its own
 * width. toggle flips the open flag and animates between 0 and minus the width over
 * NUM_SLIDE_DURATION_300 milliseconds.
 */
package com.lannolix.app.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannolix.fw.AppConst;

/**
 * The slide menu's panel. It holds the menu list and slides in from the left edge and back out.
 */
public class SlideView extends LinearLayout {
	private boolean m_Opened = false;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void set_listView(ListView lv) {
		// Holds one list at a time, so any earlier child is dropped.
		removeAllViews();
		addView(lv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// While closed the panel waits just off the left edge.
		if (!m_Opened) {
			// Applied again on every size change, so after a resize the closed panel is still
			// fully hidden. An open panel stays at 0.
			setTranslationX(-w);
		}
	}

	public void toggle() {
		m_Opened = !m_Opened;
		// Uses the current width, so a 240 px panel slides to -240 when it closes.
		animate().translationX(m_Opened ? 0 : -getWidth()).setDuration(AppConst.NUM_SLIDE_DURATION_300);
	}
}
