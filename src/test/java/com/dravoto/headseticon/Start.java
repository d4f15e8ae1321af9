/*
 * Builds main through its full lifecycle and prints the install label, the auto-volume box with
 * its text, the gallery size and the title of any dialog left open.
 */
package com.dravoto.headseticon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's part under Robolectric: starts main as Android would and prints what its screen
 * shows. It asserts nothing and is left out of the default test run; the README's start command
 * runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void start() {
		// setup runs create, start and resume, as a real launch would.
		main activity = Robolectric.buildActivity(main.class).setup().get();
		TextView install = activity.findViewById(R.id.install);
		CheckBox autoVolume = activity.findViewById(R.id.checkbox_autovolume);
		Gallery gallery = activity.findViewById(R.id.gallery);
		System.out.println("Label:       " + install.getText());
		System.out.println("Auto volume: " + (autoVolume.isChecked() ? "[x] " : "[ ] ") + autoVolume.getText());
		System.out.println("Gallery:     " + gallery.getAdapter().getCount() + " icons");
		// Nothing is stored beforehand, so a first-start dialog may be open; it is printed only
		// while it is still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog open: " + shadowOf(dialog).getTitle());
		}
	}
}
