/*
 * Reads key_extra from its launch intent and shows no UI: when b0.p(this) is true, play or random
 * each triggers a call, and random also stores random_track as true; the activity then finishes.
 */
package com.cytatia.mediaplayer.music;

public class ShortcutActivity extends androidx.appcompat.app.j {
	@Override
	public final void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (com.google.android.gms.internal.consent_sdk.b0.p(this)) {
			String action=getIntent().getStringExtra("key_extra");
			if ("play".equals(action) ) {
				com.google.firebase.components.h.w(ShortcutActivity.this,
						"action_play_pause");
			} else if ("random".equals(action)) {
				final AppPreferences ap=AppPreferences.getInstance(this);
				ap.putBoolean("random_track", true);
				androidx.appcompat.view.a.d(this, true, true);
			}
		}	
		finish();
	}
}
