package com.dravoto.headseticon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Runs after boot and restarts whichever background services the user left enabled, because
 * started services do not survive a reboot.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	/*
	 * BootBroadcastReceiver 
	 *  __________________________________________________________________
	 * |                                                          	    |
	 * |                                              				   | 
	 * |    This class will load after the boot completed.			    |
	 * |    If Headseticon is enable in the main setting then it will    |
	 * |    load the HeadsetService.                                 	|
	 * |__________________________________________________________________|
	 * 
	 * 
	 */
	private static final String PREF = "PREF";
	private static final String PREF_HEADSETICON = "PREF_HEADSETICON";
	// check auto sound
	private static final String PREF_AUTO_VOLUME = "PREF_AUTO_VOLUME";
	private String TAG = "David";
   
    // start the headsetservice if Headseticon is enable
	public void onReceive(Context context, Intent intent) {    
		Log.e(TAG, "BOOTCOMPLETE");
		SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);    	
    	// Both switches default to false, so nothing starts until the user has turned a feature on
    	// and it has been saved.
    	if(settings.getBoolean(PREF_HEADSETICON, false)){
    		// The two services are checked separately, so either, both or neither may be started.
    		context.startService(new Intent(context, HeadsetService.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    	}
    	
    	// start the set volume service of the auto sound
    	if(settings.getBoolean(PREF_AUTO_VOLUME, false)){
    		context.startService(new Intent(context, SetVolumeService.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    	}
	}
	
}
