/*
 * Drives the main activity as a user would, through gallery taps, the auto-volume box, menu items
 * and dialog buttons. It checks labels, the "PREF" preferences, toasts, dialogs and the services
 * and activities started or stopped. The helpers keep each step's effects apart: drain pops the
 * shadow's records of started and stopped services, and open drains right after building, so a
 * test sees only what its own actions cause. dialog idles the main looper and returns the latest
 * alert dialog only while it still shows. The rate tests write AppRater's "apprater" file
 * directly.
 */
package com.dravoto.headseticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	
	private Application app;
	private SharedPreferences pref;
	
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pref = app.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		// the app has been started before, so no first-run settings dialog
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFS_VERSION_KEY", "1.0").commit();
	}
	
	private main open() {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		drain();
		return activity;
	}
	
	/** Empties the records of started and stopped services and returns the started ones. */
	private List<String> drain() {
		ShadowApplication shadow = shadowOf(app);
		List<String> started = new ArrayList<String>();
		// getNextStartedService removes each record it returns, so the loop ends with the record
		// empty.
		for (Intent i; (i = shadow.getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
		// Stop records are cleared too, and the result is discarded.
		stopped();
		return started;
	}
	
	private List<String> stopped() {
		List<String> stopped = new ArrayList<String>();
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
		return stopped;
	}
	
	private AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog stays the latest one, so only a dialog that is still showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
	
	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the work the click queued on the main looper finish before the caller checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private String label(main activity) {
		return ((TextView) activity.findViewById(R.id.install)).getText().toString();
	}
	
	/** A tap on the gallery cell at this position, scrolled into view first. */
	private void tap(Gallery gallery, int position) {
		// Selecting first brings the cell into view, so getSelectedView returns it for the click.
		gallery.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		gallery.performItemClick(gallery.getSelectedView(), position, position);
	}
	
	private void menu(main activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		// Menu items exist only after onCreateOptionsMenu fills the menu, so findItem can find the
		// id.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}
	
	@Test
	public void mainRestoresStoredStateAndMatchesTheServices() {
		pref.edit().putBoolean("PREF_HEADSETICON", true).putBoolean("PREF_AUTO_VOLUME", true).putInt("PREF_WHICHICON", 7).commit();
		main activity = Robolectric.buildActivity(main.class).setup().get();
		Gallery gallery = activity.findViewById(R.id.gallery);
		
		// There are 46 gallery cells. The stored icon 7 is selected again, and the enable label
		// shows the icon as on.
		assertEquals(46, gallery.getAdapter().getCount());
		assertEquals(7, gallery.getSelectedItemPosition());
		assertEquals(app.getString(R.string.enable), label(activity));
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_autovolume)).isChecked());
		List<String> started = drain();
		assertTrue(started.contains(HeadsetService.class.getName()));
		assertTrue(started.contains(SetVolumeService.class.getName()));
		// Neither a first-run dialog nor a rate prompt appears.
		assertNull(dialog());
		
		pref.edit().putBoolean("PREF_HEADSETICON", false).putBoolean("PREF_AUTO_VOLUME", false).commit();
		activity = Robolectric.buildActivity(main.class).setup().get();
		assertEquals(app.getString(R.string.disable), label(activity));
		assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_autovolume)).isChecked());
		// With both settings off, the second build stops both services.
		List<String> stopped = stopped();
		assertTrue(stopped.contains(HeadsetService.class.getName()));
		assertTrue(stopped.contains(SetVolumeService.class.getName()));
	}
	
	@Test
	public void firstStartAfterInstallOrUpdateOpensSettings() {
		// Clearing the default preferences removes the stored version, so the next start counts as
		// a first run; the second open finds the version stored again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		open();
		AlertDialog settings = dialog();
		assertEquals(app.getString(R.string.settings_title), shadowOf(settings).getTitle().toString());
		settings.dismiss();
		
		open();
		assertNull(dialog());
	}
	
	@Test
	public void galleryTapTurnsTheIconOnAndOff() {
		main activity = open();
		Gallery gallery = activity.findViewById(R.id.gallery);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		
		tap(gallery, 5);
		assertEquals(app.getString(R.string.enable), label(activity));
		assertEquals(5, pref.getInt("PREF_WHICHICON", -1));
		assertTrue(pref.getBoolean("PREF_HEADSETICON", false));
		assertEquals(List.of(HeadsetService.class.getName()), drain());
		
		// Posts notification 0 so the tap below can be seen to cancel it.
		nm.notify(0, new Notification());
		// Tapping another cell while the icon is on turns it off and keeps 5 as the stored icon.
		tap(gallery, 2);
		assertEquals(app.getString(R.string.disable), label(activity));
		assertFalse(pref.getBoolean("PREF_HEADSETICON", true));
		assertEquals(5, pref.getInt("PREF_WHICHICON", -1));
		assertNull(shadowOf(nm).getNotification(0));
		assertEquals(List.of(HeadsetService.class.getName()), stopped());
	}
	
	@Test
	public void comingSoonOnlyTurnsTheIconOff() {
		main activity = open();
		Gallery gallery = activity.findViewById(R.id.gallery);
		tap(gallery, 5);
		drain();
		
		// 45 is the last of the 46 cells, and tapping it only stops the service.
		tap(gallery, 45);
		assertEquals(app.getString(R.string.disable), label(activity));
		assertEquals(List.of(HeadsetService.class.getName()), stopped());
		
		// onPause writes the state: the stored icon stays 5 and the icon is off.
		activity.onPause();
		assertEquals(5, pref.getInt("PREF_WHICHICON", -1));
		assertFalse(pref.getBoolean("PREF_HEADSETICON", true));
	}
	
	@Test
	public void settingsDialogStoresWhatIsEntered() {
		main activity = open();
		menu(activity, R.id.actionbar_settings);
		AlertDialog settings = dialog();
		((SeekBar) settings.findViewById(R.id.seekbar_speaker)).setProgress(4);
		((SeekBar) settings.findViewById(R.id.seekbar_headset)).setProgress(11);
		((EditText) settings.findViewById(R.id.field_title)).setText("My title");
		((EditText) settings.findViewById(R.id.field_message)).setText("My message");
		((CheckBox) settings.findViewById(R.id.checkbox_notification_clear)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.checkbox_show_icon_without_headset)).setChecked(true);
		// The positive button stores every field.
		click(settings, AlertDialog.BUTTON_POSITIVE);
		
		assertEquals(4, pref.getInt("PREF_SPEACKER_VOLUME", -1));
		assertEquals(11, pref.getInt("PREF_HEADSET_VOLUME", -1));
		assertEquals("My title", pref.getString("PREF_NOTIFICATION_TITLE", null));
		assertEquals("My message", pref.getString("PREF_NOTIFICATION_MESSAGE", null));
		assertFalse(pref.getBoolean("PREF_NOTIFICATION_CLEAR", true));
		assertTrue(pref.getBoolean("PREF_SHOW_ICON_WITHOUT_HEADSET", false));
		// Saving also checks the auto-volume box and starts SetVolumeService.
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_autovolume)).isChecked());
		assertEquals(List.of(SetVolumeService.class.getName()), drain());
		
		// the dialog opens with the stored values; "select app" saves too and opens AppLoader
		menu(activity, R.id.actionbar_settings);
		settings = dialog();
		assertEquals("My title", ((EditText) settings.findViewById(R.id.field_title)).getText().toString());
		((SeekBar) settings.findViewById(R.id.seekbar_speaker)).setProgress(0);
		((SeekBar) settings.findViewById(R.id.seekbar_headset)).setProgress(0);
		// The negative button saves as well, here both volumes as 0. It starts no service and
		// opens AppLoader.
		click(settings, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, pref.getInt("PREF_HEADSET_VOLUME", -1));
		assertTrue(drain().isEmpty());
		assertEquals(AppLoader.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void uncheckingShowWithoutHeadsetTurnsTheIconOffAtOnce() {
		pref.edit().putBoolean("PREF_HEADSETICON", true).putBoolean("PREF_SHOW_ICON_WITHOUT_HEADSET", true).commit();
		main activity = open();
		menu(activity, R.id.actionbar_settings);
		((CheckBox) dialog().findViewById(R.id.checkbox_show_icon_without_headset)).setChecked(false);
		
		assertEquals(app.getString(R.string.disable), label(activity));
		// Unchecking the box in the open dialog acts at once, without a button press: the service
		// stops, the label turns off and a toast names the setting.
		assertEquals(List.of(HeadsetService.class.getName()), stopped());
		assertEquals(app.getString(R.string.settings_show_icon_without_headset) + app.getString(R.string.off),
				ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void autoVolumeBox() {
		main activity = open();
		CheckBox box = activity.findViewById(R.id.checkbox_autovolume);
		// With no volumes stored, the click leaves the box unchecked, shows a warning in a custom
		// toast view, opens the settings dialog and starts nothing.
		box.performClick();
		assertFalse(box.isChecked());
		assertEquals(app.getString(R.string.settings_auto_volume_warning),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		assertEquals(app.getString(R.string.settings_title), shadowOf(dialog()).getTitle().toString());
		assertTrue(drain().isEmpty());
		
		// Once a speaker volume is stored, the box checks and starts SetVolumeService; a second
		// click stops it, and onPause stores it off.
		pref.edit().putInt("PREF_SPEACKER_VOLUME", 6).commit();
		activity = open();
		box = activity.findViewById(R.id.checkbox_autovolume);
		box.performClick();
		assertTrue(box.isChecked());
		assertEquals(List.of(SetVolumeService.class.getName()), drain());
		box.performClick();
		assertEquals(List.of(SetVolumeService.class.getName()), stopped());
		activity.onPause();
		assertFalse(pref.getBoolean("PREF_AUTO_VOLUME", true));
	}
	
	@Test
	public void menuDialogs() {
		main activity = open();
		menu(activity, R.id.actionbar_manual);
		AlertDialog d = dialog();
		assertEquals(app.getString(R.string.manual_title), shadowOf(d).getTitle().toString());
		assertEquals(app.getString(R.string.manual_message), shadowOf(d).getMessage().toString());
		click(d, AlertDialog.BUTTON_POSITIVE);
		
		menu(activity, R.id.actionbar_aboutus);
		d = dialog();
		assertEquals(app.getString(R.string.aboutus_title), shadowOf(d).getTitle().toString());
		assertEquals(app.getString(R.string.aboutus_message), shadowOf(d).getMessage().toString());
		click(d, AlertDialog.BUTTON_POSITIVE);
		
		menu(activity, R.id.actionbar_changelog);
		d = dialog();
		assertEquals(app.getString(R.string.changelog_title), shadowOf(d).getTitle().toString());
		// The message is the raw changelog text, which contains this phrase.
		assertTrue(shadowOf(d).getMessage().toString().contains("Share on Facebook"));
		assertEquals(app.getString(R.string.changelog_ok_button), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
	
	@Test
	public void shareOnFacebook() {
		main activity = open();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, there is a toast and no activity starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.findViewById(R.id.facebook).performClick();
		assertEquals(app.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		activity.findViewById(R.id.facebook).performClick();
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals(FacebookShareDialog.class.getName(), form.getComponent().getClassName());
		
		// The form is built from the intent main started, as Android would do.
		FacebookShareDialog share = Robolectric.buildActivity(FacebookShareDialog.class, form).setup().get();
		((EditText) share.findViewById(R.id.share_text)).setText("Great icons");
		share.findViewById(R.id.share_button).performClick();
		AlertDialog confirm = dialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Great icons"));
		// Cancelling the confirmation keeps the form open and starts nothing.
		click(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(share.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		
		share.findViewById(R.id.share_button).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Confirming finishes the form and passes the text on under "message".
		assertTrue(share.isFinishing());
		Intent toShare = shadowOf(app).getNextStartedActivity();
		assertEquals(FacebookShare.class.getName(), toShare.getComponent().getClassName());
		assertEquals("Great icons", toShare.getStringExtra("message"));
		
		// Building FacebookShare runs onCreate, which starts the send intent and finishes.
		FacebookShare handOn = Robolectric.buildActivity(FacebookShare.class, toShare).setup().get();
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals("Great icons", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(handOn.isFinishing());
	}
	
	@Test
	public void ratePromptAfterEnoughLaunchesAndDays() {
		SharedPreferences rater = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// The stored count of 5 plus this launch makes 6, with the first launch 4 days back.
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 4 * 24 * 3600 * 1000L).commit();
		open();
		assertNull(dialog()); // 6 launches
		
		// The count reaches 7, but the first launch moves to 2 days back, short of 3.
		rater.edit().putLong("date_firstlaunch", now - 2 * 24 * 3600 * 1000L).commit();
		open();
		assertNull(dialog()); // 7 launches, 2 days
		
		// With 8 launches and 4 days, both thresholds are met.
		rater.edit().putLong("date_firstlaunch", now - 4 * 24 * 3600 * 1000L).commit();
		open();
		AlertDialog prompt = dialog();
		assertEquals(app.getString(R.string.rate_this_app), shadowOf(prompt).getTitle().toString());
		click(prompt, AlertDialog.BUTTON_NEUTRAL); // remind me later
		// The neutral button sets nothing, so the next start prompts again.
		open();
		prompt = dialog();
		click(prompt, AlertDialog.BUTTON_NEGATIVE); // no thanks
		// Resetting drops the earlier prompts, so dialog() sees only what the next start shows.
		ShadowAlertDialog.reset();
		open();
		assertNull(dialog());
	}
	
	@Test
	public void rateOpensTheStorePageOnce() {
		// A count of 10 and a first launch at 1 ms pass both thresholds on the first open.
		app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 10).putLong("date_firstlaunch", 1).commit();
		open();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(app).getNextStartedActivity();
		// The store URI ends in the app's package name.
		assertEquals("market://details?id=com.dravoto.headseticon", store.getDataString());
		ShadowAlertDialog.reset();
		open();
		assertNull(dialog());
	}
}
