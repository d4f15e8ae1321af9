/*
 * Compares the version name stored in the default shared preferences with the installed package's
 * versionName to decide whether this is a first run. It also builds a dialog whose message is the
 * raw changelog resource. The constructor reads and then overwrites the stored version, so the
 * answer is fixed at construction, and a second instance for the same version reports no first
 * run.
 */
package com.dravoto.headseticon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Tells whether this is the first start since the app was installed or updated, and shows the
 * changelog from res/raw/changelog.
 */
public class ChangeLog {
	
	private static final String VERSION_KEY = "PREFS_VERSION_KEY";
	
	private final Context context;
	private final String lastVersion;
	private final String thisVersion;
	
	/**
	 * Reads the version seen at the last start and records the current one, so only the first
	 * ChangeLog created after an install or update reports a first run.
	 */
	public ChangeLog(Context context) {
		this.context = context;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The empty default differs from any non-empty version name, so a fresh install counts as
		// a first run.
		lastVersion = settings.getString(VERSION_KEY, "");
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		thisVersion = version;
		settings.edit().putString(VERSION_KEY, thisVersion).commit();
	}
	
	public boolean firstRun() {
		return !lastVersion.equals(thisVersion);
	}
	
	public AlertDialog getLogDialog() {
		return new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.changelog_title))
		.setMessage(readLog())
		.setPositiveButton(context.getString(R.string.changelog_ok_button), null)
		.create();
	}
	
	private String readLog() {
		StringBuilder log = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.changelog), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so each line gets its newline back.
				log.append(line).append('\n');
			}
		} catch (IOException e) {
			// what was read so far is shown
		}
		return log.toString();
	}
}
