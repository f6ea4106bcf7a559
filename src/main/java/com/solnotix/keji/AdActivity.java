/*
 * Shows one ad, taken from Application.instance.bank when the screen is created, with its icon,
 * name, description, size and author, and lets the user accept or dismiss it. Both buttons log an
 * analytics event through MobclickAgent and then finish. Only the accept button sets RESULT_OK,
 * returning the launching Intent as result data, so a caller that started this screen for a result
 * can tell acceptance apart from cancel or back.
 */
package com.solnotix.keji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.Application;
import com.solnotix.data.AdBean;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public class AdActivity extends Activity {
	 // View
	private TextView ad_xp_appname;
	private TextView ad_xp_des0;
	private TextView ad_xp_dev;
	private TextView ad_xp_size;
	private ImageView ad_xp_photo;
	private Button ad_xp_cancel;
	private Button ad_xp_ok;
		
	private FinalBitmap fb;
	/**
	 * Read once in onCreate; initUi dereferences it without a null check, so the bank must hold an
	 * ad before this screen starts.
	 */
	private AdBean ad;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_activity);
		fb = FinalBitmap.create(this);
		// Must come before initUi, which reads the ad's fields while filling the views.
		ad = Application.instance.bank.getAd();
		initUi();
	}
	
	void initUi() {
		ad_xp_photo = (ImageView) findViewById(R.id.ad_xp_photo);
		ad_xp_appname = (TextView) findViewById(R.id.ad_xp_appname);
		ad_xp_dev = (TextView) findViewById(R.id.ad_xp_dev);
		ad_xp_size = (TextView) findViewById(R.id.ad_xp_size);
		ad_xp_des0 = (TextView) findViewById(R.id.ad_xp_des0);
		ad_xp_cancel = (Button) findViewById(R.id.ad_xp_cancel);
		ad_xp_ok = (Button) findViewById(R.id.ad_xp_ok);
		
		ad_xp_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				MobclickAgent.onEvent(AdActivity.this, "AdClickNo");
				AdActivity.this.finish();
			}
		});
		ad_xp_ok.setText("马上下载");
		ad_xp_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				MobclickAgent.onEvent(AdActivity.this, "AdClickOk");
				// The activity's own starting Intent is handed back as result data, so any extras
				// the caller put in come back with it.
				final Intent data = AdActivity.this.getIntent();
				setResult(RESULT_OK, data);
				AdActivity.this.finish();
			}
		});
		if (!TextUtils.isEmpty(ad.getIconUrl())) {
			fb.display(ad_xp_photo, ad.getIconUrl());
		}

		if (!TextUtils.isEmpty(ad.getShowAppName())) {
			ad_xp_appname.setText("名称:" + ad.getShowAppName());
		}

		if (!TextUtils.isEmpty(ad.getInfomation())) {
			ad_xp_des0.setText(ad.getInfomation());
		}

		// Size and author rows are hidden when empty, whereas an empty name or description leaves
		// the layout's default text in place.
		if (!TextUtils.isEmpty(ad.getSize())) {
			ad_xp_size.setText("大小:" + ad.getSize());
		} else {
			ad_xp_size.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(ad.getAuthor())) {
			ad_xp_dev.setText("作者:" + ad.getAuthor());
		} else {
			ad_xp_dev.setVisibility(View.GONE);
		}
	}
}
