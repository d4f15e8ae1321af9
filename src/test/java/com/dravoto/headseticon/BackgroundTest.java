/*
 * Drives the app chooser and both services with Robolectric and checks what they leave behind: the
 * "PREF" preferences, notification 0, the music stream volume and the components they start. plug
 * sends a headset-plug broadcast with a state extra and idles the main looper so receivers have
 * run before any assertion. launchable registers fake launcher entries with the shadow package
 * manager. Each service is created, started with startCommand and destroyed within its test.
 */
package com.dravoto.headseticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app chooser, both services and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	
	private Application app;
	private SharedPreferences pref;
	private NotificationManager nm;
	
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pref = app.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	private void plug(int state) {
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		// Broadcasts are delivered through the main looper; without this idle the receivers would
		// not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private void launchable(String label, String packageName, String className) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		// The entries are registered for the MAIN/LAUNCHER intent, and the first test expects both
		// of them in AppLoader's list.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}
	
	@Test
	public void appLoaderStoresTheTappedApp() {
		launchable("Zed Player", "com.example.zed", "com.example.zed.Play");
		launchable("Audio Book", "com.example.book", "com.example.book.Read");
		AppLoader loader = Robolectric.buildActivity(AppLoader.class).setup().get();
		ListView list = loader.getListView();
		
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		List<String> sorted = new ArrayList<String>(labels);
		Collections.sort(sorted);
		// The rows must come sorted by label, so "Audio Book" comes first although "Zed Player"
		// was registered first.
		assertEquals(sorted, labels);
		int zed = labels.indexOf("Zed Player");
		
		// The position is looked up rather than fixed, so the test holds whatever else the list
		// contains.
		shadowOf(list).performItemClick(zed);
		assertEquals("com.example.zed", pref.getString("PREF_PACKAGE_NAME", null));
		assertEquals("com.example.zed.Play", pref.getString("PREF_CLASS_NAME", null));
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(app.getString(R.string.app_loader_select) + "Zed Player", ShadowToast.getTextOfLatestToast());
		assertTrue(loader.isFinishing());
	}
	
	@Test
	public void backReopensMainWithoutStoring() {
		AppLoader loader = Robolectric.buildActivity(AppLoader.class).setup().get();
		loader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(loader.isFinishing());
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pref.getAll().isEmpty());
	}
	
	@Test
	public void notificationFollowsThePlug() {
		// Icon 3 is stored with a target app; title and text are left unset so the defaults are
		// tested.
		pref.edit().putInt("PREF_WHICHICON", 3).putString("PREF_PACKAGE_NAME", "com.example.zed")
				.putString("PREF_CLASS_NAME", "com.example.zed.Play").commit();
		ServiceController<HeadsetService> service = Robolectric.buildService(HeadsetService.class).create().startCommand(0, 1);
		
		plug(1);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(R.drawable.beats_htc_icon_red, n.icon);
		assertEquals("Beats " + app.getString(R.string.audio_on), shadowOf(n).getContentTitle().toString());
		assertEquals(app.getString(R.string.enable), shadowOf(n).getContentText().toString());
		// With nothing stored under PREF_NOTIFICATION_CLEAR, the notification comes out
		// non-clearable.
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		// Tapping the notification opens the stored package and class.
		assertEquals(new ComponentName("com.example.zed", "com.example.zed.Play"),
				shadowOf(n.contentIntent).getSavedIntent().getComponent());
		
		plug(0);
		assertNull(shadowOf(nm).getNotification(0));
		service.destroy();
	}
	
	@Test
	public void storedTitleMessageAndClearSetting() {
		// Each row holds the stored title, stored message, expected title and expected text. An
		// empty title falls back to "Beats" plus audio_on for icon 3, and an empty message falls
		// back to the enable string.
		String[][] cases = { { "", "Msg", "Beats " + app.getString(R.string.audio_on), "Msg" },
				{ "Title", "", "Title", app.getString(R.string.enable) }, { "Title", "Msg", "Title", "Msg" } };
		for (String[] c : cases) {
			pref.edit().putInt("PREF_WHICHICON", 3).putString("PREF_NOTIFICATION_TITLE", c[0])
					.putString("PREF_NOTIFICATION_MESSAGE", c[1]).putBoolean("PREF_NOTIFICATION_CLEAR", false).commit();
			ServiceController<HeadsetService> service = Robolectric.buildService(HeadsetService.class).create().startCommand(0, 1);
			// State 2 counts as plugged, as 1 does.
			plug(2);
			Notification n = shadowOf(nm).getNotification(0);
			assertEquals(c[2], shadowOf(n).getContentTitle().toString());
			assertEquals(c[3], shadowOf(n).getContentText().toString());
			assertEquals(0, n.flags & Notification.FLAG_NO_CLEAR);
			service.destroy();
		}
		// "coming soon" shows nothing
		pref.edit().putInt("PREF_WHICHICON", 45).commit();
		// Clears notification 0 left by the last loop, so the null check below shows that icon 45
		// posts nothing.
		nm.cancelAll();
		Robolectric.buildService(HeadsetService.class).create().startCommand(0, 1);
		plug(1);
		assertNull(shadowOf(nm).getNotification(0));
	}
	
	@Test
	public void showWithoutHeadsetDrawsOnceAtStart() {
		pref.edit().putBoolean("PREF_SHOW_ICON_WITHOUT_HEADSET", true).putBoolean("PREF_HEADSETICON", true)
				.putInt("PREF_WHICHICON", 0).commit();
		ServiceController<HeadsetService> service = Robolectric.buildService(HeadsetService.class).create().startCommand(0, 1);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(R.drawable.headseticon_bar, n.icon);
		assertTrue(shadowOf(n).isOngoing());
		// In this mode no headset-plug receiver is registered, so the unplug below leaves the same
		// notification in place.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty());
		plug(0);
		assertEquals(n, shadowOf(nm).getNotification(0));
		service.destroy();
	}
	
	@Test
	public void autoVolumeSwapsLevels() {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Music volume is 5 now; 12 is the stored headset level and 3 the stored speaker level.
		pref.edit().putInt("PREF_HEADSET_VOLUME", 12).putInt("PREF_SPEACKER_VOLUME", 3).commit();
		ServiceController<SetVolumeService> service = Robolectric.buildService(SetVolumeService.class).create().startCommand(0, 1);
		
		plug(1);
		assertEquals(12, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Plugging in applies the stored headset level and saves the current 5 as the speaker
		// level, replacing 3.
		assertEquals(5, pref.getInt("PREF_SPEACKER_VOLUME", -1));
		
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		plug(2); // still plugged: nothing changes
		assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(5, pref.getInt("PREF_SPEACKER_VOLUME", -1));
		
		plug(0);
		// Unplugging restores 5 and saves the 9 set while plugged as the headset level.
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(9, pref.getInt("PREF_HEADSET_VOLUME", -1));
		
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// A second unplug in a row leaves the volume at 7, so only a change of plug state swaps
		// levels.
		plug(0);
		assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		service.destroy();
	}
	
	@Test
	public void bootStartsTheServicesLeftOn() {
		pref.edit().putBoolean("PREF_HEADSETICON", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HeadsetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// No second start shows that SetVolumeService stays off while PREF_AUTO_VOLUME is unset.
		assertNull(shadowOf(app).getNextStartedService());
		
		pref.edit().putBoolean("PREF_HEADSETICON", false).putBoolean("PREF_AUTO_VOLUME", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SetVolumeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
