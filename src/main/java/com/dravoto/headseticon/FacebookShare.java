/*
 * Forwards the "message" extra as a plain-text ACTION_SEND addressed to the one package set by
 * setPackage, then finishes at once so the activity does not stay open.
 */
package com.dravoto.headseticon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the text that FacebookShareDialog put under "message" to the Facebook app, which posts it
 * and does its own sign-in, then finishes.
 */
public class FacebookShare extends Activity {
	
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("message"));
		send.setPackage(FACEBOOK_PACKAGE);
		startActivity(send);
		finish();
	}
}
