/*
 * Stand-in for the Baidu ads SDK's banner view, which no registry serves: it shows a placeholder
 * and tells its listener an ad is ready once it is attached to a window.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	private AdViewListener listener;

	public static void setAppSid(Context context, String appSid) {
	}

	public static void setAppSec(Context context, String appSec) {
	}

	public AdView(Context context) {
		super(context);
		setText("Baidu ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onAdReady(this);
		}
	}
}
