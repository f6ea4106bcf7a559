/*
 * Shows the loading screen while GetSite runs, then always moves on to MainActivity and finishes,
 * with or without data. The receiver is registered before the fetch starts so an early result is
 * not missed, and it is unregistered in onDestroy.
 */
package com.solnotix.keji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.solnotix.Broadcast;
import com.solnotix.task.GetSite;

/**
 * The launcher: fetches the sites, then opens the main screen.
 */
public class LoadingActivity extends Activity {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only code 4 passes silently. Any other code, including the default 3 when none is
			// sent, shows msg as a toast.
			if (intent.getIntExtra("code", 3) != 4) {
				Toast.makeText(LoadingActivity.this, intent.getStringExtra("msg"),
						Toast.LENGTH_LONG).show();
			}
			startActivity(new Intent(LoadingActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		registerReceiver(receiver, new IntentFilter(Broadcast.action_getsite_result));
		new GetSite().start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
