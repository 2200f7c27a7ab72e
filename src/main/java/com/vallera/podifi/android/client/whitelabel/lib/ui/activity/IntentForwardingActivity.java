package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * IntentForwardingActivity
 *
 * Receives an app link while no main activity is alive and hands it on to the main activity,
 * which opens the linked screen.
 */
public class IntentForwardingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent received = getIntent();
		Intent forward = new Intent(this, WhiteLabelMainActivity.class);
		if (received != null) {
			forward.setAction(received.getAction());
			forward.setData(received.getData());
			if (received.getExtras() != null) {
				forward.putExtras(received.getExtras());
			}
		}
		forward.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(forward);
		finish();
	}
}
