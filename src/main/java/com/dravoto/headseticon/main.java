/*
 * Lets the user pick a headset notification icon from a gallery, turn HeadsetService on or off,
 * and set automatic volume levels that SetVolumeService uses. The fields hold the working state,
 * and they mirror the "PREF" SharedPreferences file. restorePref loads the fields and starts or
 * stops both services in onCreate and again in every onResume. onPause writes the toggles and
 * volumes back. The settings dialog built by openOptions edits the volumes and the notification
 * options, and savePref commits them when either dialog button is pressed. The activity calls
 * finish in onStop, so it never stays alive in the background.
 */
package com.dravoto.headseticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class main extends Activity implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener
{
	private	ImageView 			facebook_share;
	private TextView 			view_install;
	private Gallery 			gallery;
	private CheckBox 			checkbox_autovolume;
	private CheckBox 			checkbox_notification_clear;
	private CheckBox 			checkbox_show_icon_without_headset;
	private SeekBar  			seekbar_speaker;
	private SeekBar  			seekbar_headset;
	private EditText            field_title;	
	private EditText            field_message;
	
	/**
	 * Used to cancel notification id 0 whenever the icon is turned off here.
	 */
	private NotificationManager manager;
	
	/**
	 * Boxed Booleans compared with == true/false; each is given a value before any comparison, so
	 * unboxing never meets null.
	 */
	private Boolean headsetIcon = false;
	private Boolean autoVolume = false;
	/**
	 * Holds the value stored under PREF_NOTIFICATION_CLEAR, which defaults to true when read in
	 * openOptions.
	 */
	private Boolean notification_fixed = false;
	private Boolean show_icon_without_headset = false;
	
	private int which_icon;
	/**
	 * Volumes are seek bar progress values, and 0 means "not set". When both are 0, auto volume
	 * cannot be enabled from the checkbox.
	 */
	private int speakerVolume;
	private int headsetVolume;
	private String notification_title;
	private String notification_message;

	/**
	 * Preference file name and keys. Changing any string here leaves values saved under the old
	 * key unread.
	 */
	private static final String PREF = "PREF";
	private static final String PREF_HEADSETICON = "PREF_HEADSETICON";
	private static final String PREF_AUTO_VOLUME = "PREF_AUTO_VOLUME";
	private static final String PREF_WHICHICON = "PREF_WHICHICON";
	private static final String PREF_SPEACKER_VOLUME = "PREF_SPEACKER_VOLUME";
	private static final String PREF_HEADSET_VOLUME = "PREF_HEADSET_VOLUME";
	private static final String PREF_NOTIFICATION_CLEAR = "PREF_NOTIFICATION_CLEAR";
	private static final String PREF_SHOW_ICON_WITHOUT_HEADSET = "PREF_SHOW_ICON_WITHOUT_HEADSET";
	private static final String PREF_NOTIFICATION_TITLE = "PREF_NOTIFICATION_TITLE";
	private static final String PREF_NOTIFICATION_MESSAGE = "PREF_NOTIFICATION_MESSAGE";
	
    private String TAG = "Robin";
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Runs before findViews, so on a first run the settings dialog opens before the main views
        // are bound. The dialog only touches checkbox_autovolume and view_install from button or
        // checkbox callbacks, and those fire after onCreate has finished.
        changelogShow(); //首次執行時開啟設定
        findViews();
        setListeners();
        // restorePref needs the views from findViews, because it sets view_install,
        // checkbox_autovolume and the gallery selection.
        restorePref();
        setFacebookListeners();
        
        AppRater.app_launched(this); //評分對話框 (AppRater) 
    }
    
    private void setListeners()
    {
    	checkbox_autovolume.setOnClickListener(this);
    	gallery.setOnItemClickListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Entries in main_menu are handled by id in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.main_menu, menu);    
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Every case falls through to the superclass result, so handled items also return whatever
		// the base Activity returns.
		switch(item.getItemId())
		{
			case R.id.actionbar_settings:
				 openOptions();
				 break;			
			
			case R.id.actionbar_manual:
				 new AlertDialog.Builder(this)
				 .setTitle(getString(R.string.manual_title))
				 .setMessage(getString(R.string.manual_message))
				 .setPositiveButton(getString(R.string.btn_got_it), null)
				 .show();
				 break;			
				
			case R.id.actionbar_aboutus: //关于
				new AlertDialog.Builder(this).setIcon(R.drawable.market_link_qrcode)
				.setTitle(getString(R.string.aboutus_title))
				.setMessage(getString(R.string.aboutus_message))
				.setPositiveButton(getString(R.string.btn_got_it), null)
				.show();
				 break;				 
				 
			case R.id.actionbar_changelog:
				 ChangeLog cl = new ChangeLog(this);
				 cl.getLogDialog().show();
				 break;
				 
			default:
		}
		return super.onOptionsItemSelected(item);
	}		
    
    /**
     * Toggles the icon whatever position was tapped. With the icon off, tapping position 3 enables
     * it and stores 3. With it on, tapping any icon, even a different one, disables it and keeps
     * the old which_icon. Either way both values are committed at once, not only in onPause.
     */
    private void iconClick(int icon_position, View view)
    {	
    	SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	
    	if (headsetIcon == false)
    	{
    		Animation grow = AnimationUtils.loadAnimation(this, R.anim.grow);
    		view.startAnimation(grow);
    		view_install.setText(R.string.enable);
    		view_install.setTextColor(Color.GREEN);
    		
    		headsetIcon = true;
    		which_icon = icon_position;
    		startService(new Intent(this, HeadsetService.class));
    		
    	}
    	else
    	{
    		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		view.startAnimation(rotate);
    		view_install.setText(R.string.disable);
    		view_install.setTextColor(Color.RED);
    		
    		headsetIcon = false;
    		// Removes the shown notification right away instead of relying on the service
    		// stopping.
    		manager.cancel(0);
    		stopService(new Intent(this, HeadsetService.class));
    	}
    	editor.putInt(PREF_WHICHICON, which_icon);
		editor.putBoolean(PREF_HEADSETICON, headsetIcon);
		editor.commit();
    }
    
    @Override
    protected void onPause()
    {
    	// The notification options and title/message are not written here; only savePref stores
    	// them.
    	SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean(PREF_HEADSETICON, headsetIcon);
    	editor.putBoolean(PREF_AUTO_VOLUME, autoVolume);
    	editor.putInt(PREF_WHICHICON, which_icon);
    	editor.putInt(PREF_HEADSET_VOLUME, headsetVolume);
    	editor.putInt(PREF_SPEACKER_VOLUME, speakerVolume);
    	editor.commit();
    	super.onPause();
    }
    
    private void restorePref()
    {
    	SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
    	// Called from onCreate and onResume, so preferences changed elsewhere while the activity
    	// was paused are picked up and the services are restarted or stopped to match.
    	headsetIcon = settings.getBoolean(PREF_HEADSETICON, false);
    	autoVolume = settings.getBoolean(PREF_AUTO_VOLUME, false);
    	which_icon = settings.getInt(PREF_WHICHICON, 0);
    	speakerVolume = settings.getInt(PREF_SPEACKER_VOLUME, 0);
    	headsetVolume = settings.getInt(PREF_HEADSET_VOLUME, 0);
    	notification_title = settings.getString(PREF_NOTIFICATION_TITLE , "");
    	notification_message = settings.getString(PREF_NOTIFICATION_MESSAGE, "");
    	
    	if (headsetIcon == true)
    	{
    		view_install.setText(R.string.enable);
    		view_install.setTextColor(Color.GREEN);
    		startService(new Intent(this, HeadsetService.class));
    	}
    	else
    	{
    		view_install.setText(R.string.disable);
    		view_install.setTextColor(Color.RED);
    		stopService(new Intent(this, HeadsetService.class));
    	}
    	
    	if (autoVolume == true)
    	{
    		// setChecked does not trigger the OnClickListener, so restoring the checkbox never
    		// re-runs the zero-volume check in onClick.
    		checkbox_autovolume.setChecked(true);
    		startService(new Intent(this, SetVolumeService.class));
    		
    	}
    	else
    	{
    		checkbox_autovolume.setChecked(false);
    		stopService(new Intent(this, SetVolumeService.class));
    	}
    	// Scrolls the gallery to the saved icon; the default 0 selects the first item.
    	gallery.setSelection(which_icon);
    }

    private void findViews()
    {
    	view_install = (TextView) findViewById(R.id.install);
    	gallery = (Gallery) findViewById(R.id.gallery);
    	checkbox_autovolume = (CheckBox) findViewById(R.id.checkbox_autovolume);
    	facebook_share = (ImageView) findViewById(R.id.facebook);
    	
    	// The gallery positions passed to onItemClick index into ImageAdapter's items.
    	gallery.setAdapter(new ImageAdapter(this));
    	manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }
    
    private void openOptions()
    {
    	//設定對話框
        LayoutInflater factory = LayoutInflater.from(this);
        // The dialog view is inflated fresh on each call, so the seek bar, field and checkbox
        // fields always point at the most recently opened dialog. savePref reads from them.
        final View view_to_settings = factory.inflate(R.layout.settings, null);
        
        seekbar_speaker = (SeekBar) view_to_settings.findViewById(R.id.seekbar_speaker);
    	seekbar_headset = (SeekBar) view_to_settings.findViewById(R.id.seekbar_headset);
    	field_title = (EditText) view_to_settings.findViewById(R.id.field_title);
    	field_message = (EditText) view_to_settings.findViewById(R.id.field_message);
    	checkbox_notification_clear = (CheckBox)view_to_settings.findViewById(R.id.checkbox_notification_clear);
    	checkbox_show_icon_without_headset = (CheckBox)view_to_settings.findViewById(R.id.checkbox_show_icon_without_headset);
    	
    	SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
    	speakerVolume = settings.getInt(PREF_SPEACKER_VOLUME, 0);
    	headsetVolume = settings.getInt(PREF_HEADSET_VOLUME, 0);
    	// A missing key defaults to true here, so the checkbox starts checked until the user
    	// saves.
    	notification_fixed = settings.getBoolean(PREF_NOTIFICATION_CLEAR, true);
    	show_icon_without_headset = settings.getBoolean(PREF_SHOW_ICON_WITHOUT_HEADSET, false);
    	notification_title = settings.getString(PREF_NOTIFICATION_TITLE , "");
    	notification_message = settings.getString(PREF_NOTIFICATION_MESSAGE, "");
    	
    	field_title.setText(notification_title);
    	field_message.setText(notification_message);
    	seekbar_speaker.setProgress(speakerVolume);
    	seekbar_headset.setProgress(headsetVolume);
    	// Values are loaded into the widgets before any change listener is attached below, so this
    	// restore does not fire the listeners.
    	checkbox_notification_clear.setChecked(notification_fixed);
    	checkbox_show_icon_without_headset.setChecked(show_icon_without_headset);
    	
    	new AlertDialog.Builder(this)
    	.setTitle(getString(R.string.settings_title))
    	.setIcon(R.drawable.app_icon)
    	.setView(view_to_settings)
    	.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// savePref reads the widgets, so it runs while they still hold the user's input,
				// even after dismiss.
				savePref();
				Log.i(TAG, "seeker: headset: " + headsetVolume + " speaker: " + speakerVolume);
			}
		})
    	.setNegativeButton(getString(R.string.settings_select_app), new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				savePref();
				// The new-task flag is set because onStop finishes this activity once AppLoader
				// covers it.
				startActivity(new Intent(main.this, AppLoader.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		})
    	.setOnCancelListener(new DialogInterface.OnCancelListener()
    	{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Closed without a button: drop the volumes the bars set while dragging.
				speakerVolume = settings.getInt(PREF_SPEACKER_VOLUME, 0);
				headsetVolume = settings.getInt(PREF_HEADSET_VOLUME, 0);
			}
		})
		.show();
    	seekbar_speaker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    	{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Covers both user drags and programmatic changes, since fromUser is ignored.
				speakerVolume = progress;
			}
		});
    	seekbar_headset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    	{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				headsetVolume = progress;
			}
		});
    	checkbox_show_icon_without_headset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    	{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Unchecking takes effect at once, before the dialog is confirmed. It turns the
				// icon off, cancels notification 0 and stops HeadsetService, and cancelling the
				// dialog does not undo this. Checking the box does nothing until savePref stores
				// it.
				if(isChecked == false)
				{
					Toast.makeText(main.this, getString(R.string.settings_show_icon_without_headset) + getString(R.string.off), Toast.LENGTH_SHORT).show();
					headsetIcon = false;
					manager.cancel(0);
					view_install.setText(R.string.disable);
					view_install.setTextColor(Color.RED);
					stopService(new Intent(main.this, HeadsetService.class));
				}
			}
		});
    }
    
    @Override
    protected void onResume()
    {
    	// Runs on the first resume as well, so after onCreate the preferences are restored twice.
    	restorePref();
    	super.onResume();
    }
    
    private void toastShow()
    {
    	LayoutInflater inflater = getLayoutInflater();
        // The root view is passed only as the inflate parent, with attachToRoot defaulting to true
        // when a root is given.
        View layout = inflater.inflate(R.layout.toast_layout,
                                       (ViewGroup) findViewById(R.id.toast_layout_root));
		
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(android.R.drawable.ic_menu_preferences);
		
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(R.string.settings_auto_volume_warning);

		Toast toast = new Toast(getApplicationContext());
		// Centered vertically with a long duration; the text tells the user why auto volume could
		// not be enabled.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
    }
    
    private void setFacebookListeners()
	{
    	facebook_share.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
				// FacebookShareDialog is opened only when checkInternetConnection reports an
				// active, connected network. Otherwise only a toast is shown.
				if(checkInternetConnection())
				{
					Intent intent_FacebookShareDialog = new Intent();
					intent_FacebookShareDialog.setClass(main.this, FacebookShareDialog.class);
					startActivity(intent_FacebookShareDialog);
				}
				else
				{
					Toast.makeText(main.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}
    
    private void changelogShow()
    {
    	ChangeLog cl = new ChangeLog(this);
        // The settings dialog is opened automatically only when ChangeLog reports a first run.
        if (cl.firstRun())
        {
            openOptions();
        }
    }
    
    @Override
    protected void onStop()
    {
    	// Finishing on stop means that returning to the app always goes through onCreate, which
    	// re-runs changelogShow and restorePref.
    	finish();
    	super.onStop();
    }
    
    private void savePref()
    {
    	SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	
    	// The widgets are re-read here instead of trusting the fields, so the stored values always
    	// match what the dialog shows when a button is pressed.
    	speakerVolume = seekbar_speaker.getProgress();
    	headsetVolume = seekbar_headset.getProgress();
    	notification_fixed = checkbox_notification_clear.isChecked();
    	show_icon_without_headset = checkbox_show_icon_without_headset.isChecked();
    	notification_title = field_title.getText().toString();
    	notification_message = field_message.getText().toString();
    	editor.putBoolean(PREF_NOTIFICATION_CLEAR, notification_fixed);
    	editor.putBoolean(PREF_SHOW_ICON_WITHOUT_HEADSET, show_icon_without_headset);
    	editor.putInt(PREF_SPEACKER_VOLUME, speakerVolume);
    	editor.putInt(PREF_HEADSET_VOLUME, headsetVolume);
    	editor.putString(PREF_NOTIFICATION_TITLE, notification_title);
    	editor.putString(PREF_NOTIFICATION_MESSAGE, notification_message);
    	editor.commit();
    	
    	Log.i(TAG, "Notification: Title: " + notification_title + " Message: " + notification_message);
    	
    	// Auto volume is switched on when either volume is nonzero. For example, headset 0 and
    	// speaker 7 enables it and starts SetVolumeService. Saving with both at 0 leaves
    	// autoVolume and the service as they were.
    	if(headsetVolume != 0 || speakerVolume != 0)
    	{
    		checkbox_autovolume.setChecked(true);
    		autoVolume = true;
    		startService(new Intent(this, SetVolumeService.class));
    	}
    }
    
    public boolean checkInternetConnection()
    {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo ni = cm.getActiveNetworkInfo();
    	
    	// Returns false when there is no active network, because getActiveNetworkInfo returns null
    	// then.
    	return ni != null && ni.isConnected();
    }

	@Override
	public void onClick(View v)
	{
		if(v == checkbox_autovolume)
		{
			if(((CheckBox) v).isChecked())
			{
				// Both volumes at 0 means nothing has been configured yet. The tick is undone, the
				// warning toast is shown and the settings open. If either is nonzero, for example
				// speaker 5, the service starts with the saved levels.
				if(speakerVolume == 0 && headsetVolume == 0)
				{
					checkbox_autovolume.setChecked(false);
					toastShow();
					openOptions();
				}
				else
				{
					autoVolume = true;
					startService(new Intent(main.this, SetVolumeService.class));
				}
			}
			else
			{
				// Unticking stops the service but keeps the stored volumes, so ticking again later
				// restarts it without reopening the settings.
				autoVolume = false;
				stopService(new Intent(main.this, SetVolumeService.class));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if(parent == gallery)
		{
			// Position 45 always turns the icon off, even when it is already off. Unlike
			// iconClick, it does not change which_icon or commit at once; onPause saves
			// headsetIcon later.
			if(position == 45)
			{
				Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
	    		v.startAnimation(rotate);
				view_install.setText(R.string.disable);
				view_install.setTextColor(Color.RED);
				
				headsetIcon = false;
				manager.cancel(0);
				stopService(new Intent(this, HeadsetService.class));
			}
			else
				iconClick(position, v);
		}
	}
}
