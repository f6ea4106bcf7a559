/*
 * Stand-in for the Domob ads SDK's banner view, which no registry serves: it shows a placeholder
 * and tells its listener an ad has returned once it is attached to a window.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DomobAdView extends TextView {
	private DomobAdEventListener listener;

	public DomobAdView(Context context, String publisherId, String placementId) {
		super(context);
		setText("Domob ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onDomobAdReturned(this);
		}
	}
}
