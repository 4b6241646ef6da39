/*
 * Starts the activity whose class name is in the GOTO_ACTIVITY extra, forwarding all extras, and
 * waits for its result. It finishes itself once that activity returns. It also finishes at once
 * when there is no intent, no extras, no class name, or the class cannot be loaded or started.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlarex.g526.android.common.ClassLogger;

public class JumpActivity extends Activity {
	static ClassLogger logger = new ClassLogger(JumpActivity.class);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean success = false;
		Intent callingIntent = getIntent();
		if (callingIntent != null) {
			Bundle bundle = callingIntent.getExtras();
			if (bundle != null) {
				String actName = bundle.getString("GOTO_ACTIVITY");
				if (actName != null) {
					// success is set early and reset in the catch, so any failure below finishes
					// the activity at once.
					success = true;

					try {
						logger.info("Jumping to: " + actName);

						Class<?> destClass = Class.forName(actName);
						Intent intent = new Intent(this, destClass);
						intent.putExtras(bundle);

						startActivityForResult(intent, 0);

					} catch (Exception e) {
						logger.error("" + e, e);
						success = false;
					}
				}
			}
		}

		if (!success) {
			finish();
		}
	}

}
