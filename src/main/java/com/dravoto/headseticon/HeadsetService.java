/*
 * Runs as a started background service that shows a status bar notification with a chosen headset
 * icon; tapping it launches an app whose package and class come from shared preferences. Each
 * start reads the settings again from the "PREF" preferences. It then either registers a receiver
 * for headset plug broadcasts, which posts or cancels the notification on each event, or, when
 * showing without a headset is on, posts at once if the headset icon setting is on. Both paths
 * choose the title and message the same way and end in showNotification, which first cancels id 0
 * on every call, so at most one such notification is visible. onDestroy unregisters the receiver
 * only when a start has registered it.
 */
package com.dravoto.headseticon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class HeadsetService extends Service {

	/*
	 * HeadsetService 
	 *  _______________________________________________________________
	 * |                                                               |
	 * |                                              			   | 
	 * |							**** Headset Service ****            |
	 * |    	This is a background service.						   |
	 * |     Headset service will do the magic of headseticon.         |
	 * |	 In this class it realizes many basic functions of android   |
	 * |	 such as a broadcast receiver, notification manager and      |
	 * | 	 shared preference and so on                                 |
	 * |_______________________________________________________________|
	 * 
	 * 
	 */
	
	private static final String TAG = "David";
	
	private NotificationManager manager; // main notification manager
	private String[] nameOfIcon; // name of the headsets
	
	private static final String PREF = "PREF"; // Shared prefernce

	private static final String PREF_WHICHICON = "PREF_WHICHICON";	// service_switch identify the which icon is selected
	private static final String PREF_NOTIFICATION_TITLE = "PREF_NOTIFICATION_TITLE";	// notification title
	private static final String PREF_NOTIFICATION_MESSAGE = "PREF_NOTIFICATION_MESSAGE";	// notification message
	private static final String PREF_NOTIFICATION_CLEAR = "PREF_NOTIFICATION_CLEAR"; // this is a notification switch
	private static final String PREF_PACKAGE_NAME = "PREF_PACKAGE_NAME";
	private static final String PREF_CLASS_NAME = "PREF_CLASS_NAME";
	// The ability of Showing Icon without the headset
	private static final String PREF_SHOW_ICON_WITHOUT_HEADSET = "PREF_SHOW_ICON_WITHOUT_HEADSET";

	private static final String PREF_HEADSETICON = "PREF_HEADSETICON";
	
	/**
	 * Returning null means the service cannot be bound; it runs only through startService, and
	 * each start reaches onStartCommand.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Index into both mImageIds and nameOfIcon, read from PREF_WHICHICON with a default of 0.
	 * mImageIds lists 46 drawables in the same order as the array in ImageAdapter.
	 */
	private int service_switch; // this switch identify which headset function user choose
	private String notification_title; // notification title setting
	private String notification_message; // notification message setting
	
	/**
	 * When true, the plug path adds FLAG_NO_CLEAR. The path that shows without a headset ignores
	 * this value.
	 */
	private boolean notification_fixed = true; // set notification CLEAR
	
	/**
	 * Selects the mode. False waits for plug broadcasts, and true posts at start whether or not a
	 * headset is present. showNotification also branches on it, so it must be set before any call.
	 */
	private boolean show_icon_without_headset = false;
	private boolean headsetIcon = false;
	private boolean receiver_registered = false; // set once headsetplug is registered
	// package and class name of the application launched from the notification
	private String package_name;
	private String class_name;
	
	/**
	 * Settings are read on every start command, so starting the service again is what applies
	 * changed preferences. package_name and class_name still hold the values from the last
	 * showNotification call, and they are null before the first one.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);    	
    	service_switch = settings.getInt(PREF_WHICHICON, 0);
    	notification_title = settings.getString(PREF_NOTIFICATION_TITLE, "");
    	notification_message = settings.getString(PREF_NOTIFICATION_MESSAGE, "");
    	notification_fixed = settings.getBoolean(PREF_NOTIFICATION_CLEAR, true);
    	show_icon_without_headset = settings.getBoolean(PREF_SHOW_ICON_WITHOUT_HEADSET, false);
    	headsetIcon = settings.getBoolean(PREF_HEADSETICON, false);
		
		Log.i(TAG, "Notification title: " + notification_title + " message: " + notification_message);
		Log.i(TAG, "service_switch: " + service_switch);
		Log.i(TAG, "headsetservice: pacakge: " + package_name + " class: " + class_name);
		Log.i(TAG, "headsetIcon: " + headsetIcon);
		
		// Names are indexed with service_switch together with mImageIds. An index past the end of
		// either array throws ArrayIndexOutOfBoundsException, and the start path below does no
		// range check.
		nameOfIcon = getResources().getStringArray(R.array.namesOfIcon);
			
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver normally gets the current
		// plug state right after it registers, and that first delivery decides whether a
		// notification appears.
		if(!show_icon_without_headset){
			// register headset plug
			registerReceiver(headsetplug, new IntentFilter(Intent.ACTION_HEADSET_PLUG)); // register broadcastreceiver to the headsetService	
			receiver_registered = true;
			Log.i(TAG, "headsetservice: Register receiver");
		}
		else{
			// If showing without a headset is on but the headset icon setting is off, nothing is
			// posted and the service keeps running.
			if(headsetIcon){
				// An empty title falls back to the icon name, a space and the audio_on string; an
				// empty message falls back to the enable string. For example, title "" with
				// message "Hi" takes the second branch and gets the name plus audio_on as title
				// and "Hi" as message. The null intent is accepted because this mode uses the
				// branch of showNotification that never reads it.
				if(notification_title.equals("") && notification_message.equals("")){
 		  		showNotification(
 		  				mImageIds[service_switch], 
 		  				nameOfIcon[service_switch],
 		  				nameOfIcon[service_switch] + " " + getText(R.string.audio_on), 
 		  				getText(R.string.enable).toString(), // default message 
 		  				this, 
 		  				null);
 		  		}
 		  		else if(notification_title.equals("") && !notification_message.equals("")){
 		  			showNotification(
 	  				mImageIds[service_switch], 
	  				nameOfIcon[service_switch],
	  				nameOfIcon[service_switch] + " " + getText(R.string.audio_on), 
	  				notification_message, 
	  				this, 
	  				null);
 		  		}
 		  		else if(!notification_title.equals("") && notification_message.equals("")){
		  			showNotification(
		  				mImageIds[service_switch], 
		    			nameOfIcon[service_switch],
		    			notification_title, 
		    			getText(R.string.enable).toString(), // default message 
		    			this, 
		    			null);
		  		}
		  		else{
		  			showNotification(
		  				mImageIds[service_switch], 
		  				nameOfIcon[service_switch],
		  				notification_title, 
		  				notification_message, 
		  				this, 
		  				null);
		  		}
			}
			
		}
		
		return super.onStartCommand(intent, START_STICKY, startId);		
	}	
		
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A later start may have switched the mode, so this follows whether the receiver was
		// registered. Unregistering a receiver that was never registered throws IllegalArgumentException.
		if(receiver_registered){
			unregisterReceiver(headsetplug); // unregister headsetplug from the broadcastreceiver
			Log.i(TAG, "headsetservice: Unregister receiver");
		}
		super.onDestroy();
	}
	
	private BroadcastReceiver headsetplug = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) { 
        	// when headseticon in the service_switch
        	if ( service_switch >= 0 && service_switch < (mImageIds.length-1) ){       		
		  		// The guard above accepts service_switch from 0 to mImageIds.length - 2, which is
		  		// 0 to 44 with the 46 icons. Any other value leaves the current notification as it
		  		// is. The same four-way title and message choice as in onStartCommand follows, and
		  		// the broadcast is passed along so its state can be read.
		  		if(notification_title.equals("") && notification_message.equals("")){
		  		showNotification(
		  				mImageIds[service_switch], 
		  				nameOfIcon[service_switch],
		  				nameOfIcon[service_switch] + " " + getText(R.string.audio_on), 
		  				getText(R.string.enable).toString(), // default message 
		  				context, 
		  				intent);
		  		}
		  		else if(notification_title.equals("") && !notification_message.equals("")){
		  			showNotification(
	  				mImageIds[service_switch], 
	  				nameOfIcon[service_switch],
	  				nameOfIcon[service_switch] + " " + getText(R.string.audio_on), 
	  				notification_message, 
	  				context, 
	  				intent);
		  		}
		  		else if(!notification_title.equals("") && notification_message.equals("")){
		  			showNotification(
		  				mImageIds[service_switch], 
		    			nameOfIcon[service_switch],
		    			notification_title, 
		    			getText(R.string.enable).toString(), // default message 
		    			context, 
		    			intent);
		  		}
		  		else{
		  			showNotification(
		  				mImageIds[service_switch], 
		  				nameOfIcon[service_switch],
		  				notification_title, 
		  				notification_message, 
		  				context, 
		  				intent);
		  		}
      	}	                      		                     
        }
    };
	
	/**
	 * In plug mode the intent must be non-null and carry extras; the other mode never reads it.
	 * The launch target is read from preferences on every call, so a newly chosen app takes effect
	 * with the next notification.
	 */
	private void showNotification(int icon, String icon_name, String title, String message, Context context, Intent intent) {
	     Log.i(TAG, "show_notification");
	     
	     // show the notification in the status bar
    	if(!show_icon_without_headset){
    		// The "state" extra of the headset broadcast: 1 or 2 posts the notification, and any
    		// other value, such as 0 on unplug, cancels it.
    		if(intent.getExtras().getInt("state") == 1 || intent.getExtras().getInt("state") == 2){
    			// Cancelling id 0 and then notifying under the same id replaces the notification
    			// instead of adding a second one.
    			manager.cancel(0);
    			// get the package name and class name of the application
    			SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);   
    			package_name = settings.getString(PREF_PACKAGE_NAME, "");
    			class_name = settings.getString(PREF_CLASS_NAME, "");
    			Intent launchIntent = new Intent();
    	    	launchIntent.setClassName(package_name, class_name);
    	    	// FLAG_ACTIVITY_NEW_TASK lets the pending intent start the activity from outside
    	    	// an activity context. The intent names an explicit component built from the saved
    	    	// package and class.
    	    	PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
	    		Notification noti = new Notification(
	    				icon, 
	    				title, 
	    				System.currentTimeMillis());
	    		noti.setLatestEventInfo(context, title, message, pending);
	    		// set notification CLEAR toggle
	    		if(notification_fixed){ 
	    			// FLAG_NO_CLEAR keeps the notification through a clear-all, so only an unplug
	    			// event or a later cancel removes it.
	    			noti.flags = Notification.FLAG_NO_CLEAR;
	    		}
				manager.notify(0, noti);
    		}
    		else{
    			manager.cancel(0);
    		}
    		
    	}
    	else {
    		// This branch ignores the intent and notification_fixed and sets its flags
    		// unconditionally, which is why the null intent passed from onStartCommand works here.
    		manager.cancel(0);
    		// get the package name and class name of the application
			SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);    	
			package_name = settings.getString(PREF_PACKAGE_NAME, "");
			class_name = settings.getString(PREF_CLASS_NAME, "");
			Intent launchIntent = new Intent();
    	    launchIntent.setClassName(package_name, class_name);
    	    PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
    		Notification noti = new Notification(
    				icon, 
    				title, 
    				System.currentTimeMillis());
    		noti.setLatestEventInfo(context, title, message, pending);
    		// set notification CLEAR toggle
    		noti.flags = Notification.FLAG_NO_CLEAR;
    		noti.flags = Notification.FLAG_ONGOING_EVENT;
    		manager.notify(0, noti);
    	}
    	
	}
	
	// Image Array
	private Integer[] mImageIds = {
        R.drawable.headseticon_bar, R.drawable.akg_bar, R.drawable.audiotechnica_bar, R.drawable.beats_htc_icon_red,
        R.drawable.beyerdynamic_bar, R.drawable.earsonics_bar, R.drawable.grado_bar, R.drawable.logitech_bar,
        R.drawable.philips_bar, R.drawable.sennheiser_bar, R.drawable.somic_bar, R.drawable.walkman_bar,
        R.drawable.ultrasone_bar, R.drawable.google_music_bar, R.drawable.denon_bar, R.drawable.etymotic_bar,
        R.drawable.ultimate_ears_bar, R.drawable.fcc_bar, R.drawable.ncc_bar, R.drawable.soul_bar, R.drawable.jays_bar,
        R.drawable.klipsch_bar, R.drawable.razer_bar, R.drawable.dolby_bar, R.drawable.tdk_bar, R.drawable.nuforce_bar,
        R.drawable.jvc_bar, R.drawable.koss_bar, R.drawable.bose_bar, R.drawable.westone_bar, R.drawable.sony_bar,
        R.drawable.skullcandy_bar, R.drawable.vmoda_bar, R.drawable.apple_bar, R.drawable.marshall_bar,
        R.drawable.munitio_bar, R.drawable.shure_bar, R.drawable.wesc_bar, R.drawable.mee_bar,
        R.drawable.allenandhealth_bar, R.drawable.creative_bar, R.drawable.soundmagic_bar, R.drawable.superlux_bar,
        R.drawable.monoprice_bar, R.drawable.sol_bar, R.drawable.coming_soon
};

}
