/*
 * Switches the music stream volume between a remembered headset level and a remembered speaker
 * level as a headset is plugged in or out. onStartCommand loads both levels and the last plug
 * state from the private "PREF" preferences, then registers the receiver for headset-plug
 * broadcasts. On each change of plug state, the receiver saves the current level for the output
 * being left, restores the saved level for the output being entered, and stores the new state.
 * onDestroy unregisters the receiver and writes both levels back.
 */
package com.dravoto.headseticon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class SetVolumeService extends Service {
	private AudioManager manager;
	private static final String PREF = "PREF";
	private static final String PREF_HEADSET_VOLUME = "PREF_HEADSET_VOLUME";
	private static final String PREF_SPEACKER_VOLUME = "PREF_SPEACKER_VOLUME";
	private static final String PREF_VOLUME_STATE = "PREF_VOLUME_STATE";
	private int headsetVolume;
	private int speakerVolume;
	/**
	 * Holds 1 when the last seen plug state was 1 or 2 (headset in), and 0 otherwise; it picks
	 * which branch the receiver takes.
	 */
	private int volume_state;
	private String TAG = "Robin";

	private BroadcastReceiver set_volume_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// Only a change of state does anything. For example, with volume_state 1 and an
			// incoming state 0, the level at unplug is saved as the headset level and the saved
			// speaker level is restored. A repeated state 1 while already at 1 falls through with
			// no effect.
			if (volume_state == 1) {
				if (intent.getExtras().getInt("state") == 0) {
					headsetVolume = manager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.i(TAG, "headsetVolume: " + headsetVolume);
					editor.putInt(PREF_HEADSET_VOLUME, headsetVolume);
					editor.putInt(PREF_VOLUME_STATE, 0);
					editor.commit();

					// Comparing first keeps the volume UI from appearing when the level already
					// matches.
					if (manager.getStreamVolume(AudioManager.STREAM_MUSIC) != speakerVolume) {
						manager.setStreamVolume(AudioManager.STREAM_MUSIC,
								speakerVolume, AudioManager.FLAG_SHOW_UI);
					}
				}
			} else {
				if (intent.getExtras().getInt("state") == 1
						|| intent.getExtras().getInt("state") == 2) {
					speakerVolume = manager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.i(TAG, "speakerVolume: " + speakerVolume);
					editor.putInt(PREF_SPEACKER_VOLUME, speakerVolume);
					editor.putInt(PREF_VOLUME_STATE, 1);
					editor.commit();
					if (manager.getStreamVolume(AudioManager.STREAM_MUSIC) != headsetVolume) {
						manager.setStreamVolume(AudioManager.STREAM_MUSIC,
								headsetVolume, AudioManager.FLAG_SHOW_UI);
					}
				}
			}

			// This is updated after the branch above, so that the branch compares against the
			// previous state.
			if (intent.getExtras().getInt("state") == 1
					|| intent.getExtras().getInt("state") == 2) {
				volume_state = 1;
			} else {
				volume_state = 0;
			}

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(set_volume_receiver);

		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREF_SPEACKER_VOLUME, speakerVolume);
		editor.putInt(PREF_HEADSET_VOLUME, headsetVolume);
		editor.commit();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The manager and the saved levels must be set before registering. The headset-plug
		// broadcast is sticky, so the receiver can run right away.
		manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		headsetVolume = settings.getInt(PREF_HEADSET_VOLUME, 0);
		speakerVolume = settings.getInt(PREF_SPEACKER_VOLUME, 0);
		volume_state = settings.getInt(PREF_VOLUME_STATE, 0);

		registerReceiver(set_volume_receiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));
		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
