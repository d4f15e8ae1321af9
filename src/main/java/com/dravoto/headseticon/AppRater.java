/*
 * Counts app launches in a private "apprater" preferences file and, once at least seven launches
 * have happened and three days have passed since the first one, shows a rate dialog. app_launched
 * must run on every launch. It passes the same SharedPreferences to showRateDialog, whose rate and
 * decline buttons set the flag that stops all later counting and prompting.
 */
package com.dravoto.headseticon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days, until
 * the user rates it or declines.
 */
public class AppRater {
	
	private static final String PREF = "apprater";
	private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DATE_FIRST_LAUNCH = "date_firstlaunch";
	
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	
	/** Counts this launch and shows the prompt when both thresholds are reached. */
	public static void app_launched(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		// Once the flag is set, the method returns before counting, so the stored count stays
		// frozen from then on.
		if (settings.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
			return;
		}
		SharedPreferences.Editor editor = settings.edit();
		
		long launch_count = settings.getLong(PREF_LAUNCH_COUNT, 0) + 1;
		editor.putLong(PREF_LAUNCH_COUNT, launch_count);
		
		long date_firstlaunch = settings.getLong(PREF_DATE_FIRST_LAUNCH, 0);
		// Zero means no first launch has been recorded yet, so the first call stores the current
		// time.
		if (date_firstlaunch == 0) {
			date_firstlaunch = System.currentTimeMillis();
			editor.putLong(PREF_DATE_FIRST_LAUNCH, date_firstlaunch);
		}
		editor.commit();
		
		// The 24L makes the product a long, so three days is 259,200,000 ms. With 7 launches but a
		// first launch 2 days ago, no prompt is shown.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstlaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, settings);
		}
	}
	
	private static void showRateDialog(final Context context, final SharedPreferences settings) {
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.rate_this_app))
		.setMessage(context.getString(R.string.rate_this_app_content))
		.setPositiveButton(context.getString(R.string.rate_this_app), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				settings.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		})
		.setNeutralButton(context.getString(R.string.remind_me_later), null)
		.setNegativeButton(context.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining sets the same flag as rating. The neutral button has no listener, so
				// "remind me later" only closes the dialog, and the next launch, still past both
				// thresholds, prompts again.
				settings.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
			}
		})
		.show();
	}
}
