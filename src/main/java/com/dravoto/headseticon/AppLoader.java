package com.dravoto.headseticon;

import android.app.LauncherActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every launchable activity so the user can choose the one the headset notification opens.
 * The choice is stored in the PREF file, where HeadsetService reads it.
 */
public class AppLoader extends LauncherActivity {
	
	/*
	 *  _______________________________________________________________
	 * |                                                               |
	 * |                                              			   | 
	 * |								**** Apps Loader ****            |
	 * |     This is a app loader that show all of the installed apps. |
	 * |	 User could select applications and assign to HTC headset    |
	 * | 	 icon.                                                       |
	 * |_______________________________________________________________|
	 * 
	 * 
	 */
	// class and package name of the app
	private static final String PREF_PACKAGE_NAME = "PREF_PACKAGE_NAME";
	/**
	 * These key strings and the PREF file name must match the ones in HeadsetService, which reads
	 * them back to build the notification's tap target.
	 */
	private static final String PREF_CLASS_NAME = "PREF_CLASS_NAME";
	// shared preference
	private static final String PREF = "PREF";
	// items loaded by the packagemanager
	public List<ListItem> items = new ArrayList<ListItem>();
	
	private static final String TAG = "David";
	
	@Override
	public List<ListItem> makeListItems() {
		// A fresh list is built on every call, so repeated calls do not add the installed apps a
		// second time.
		items = new ArrayList<ListItem>();
		// initialize the packagemanger 
        PackageManager pm = getPackageManager();
        
        // query the application on your phone
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // MAIN plus LAUNCHER returns only launcher entries, which can be started by package and
        // class name alone.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, 0);
        // Sorting by display label puts the list in alphabetical order for the user.
        Collections.sort(resolveInfoList,
                new ResolveInfo.DisplayNameComparator(pm));
        
        // list item array list
        for (ResolveInfo resolveInfo : resolveInfoList) {
            // resolveInfo is kept on the item because the click handler reads the package and
            // class names from it.
            ListItem item = new ListItem();
            item.packageName = resolveInfo.activityInfo.packageName;
            item.className = resolveInfo.activityInfo.name;
            item.icon = resolveInfo.loadIcon(pm);
            item.label = resolveInfo.loadLabel(pm);
            item.resolveInfo = resolveInfo;
            Log.i(TAG, item.label + "");
            items.add(item);
        }   
        
        return items;
	}

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// get the user selected item
		ListItem item = itemForPosition(position);
		
		// save the application information for headset service
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(PREF_PACKAGE_NAME, item.resolveInfo.activityInfo.packageName);
	    editor.putString(PREF_CLASS_NAME, item.resolveInfo.activityInfo.name);
	    // commit() writes synchronously, so the new pair is stored before main or the service
	    // reads it.
	    editor.commit(); 
	    
		// finish Applcation loader and restart the main activity
		finish();
		// The loader closes and main is started again, rather than relying on whatever is below in
		// the back stack.
		Intent intentMain = new Intent(this, main.class);	
		startActivity(intentMain);
	    
		// show the selection application
		Toast.makeText(this, 
				getText(R.string.app_loader_select).toString() + item.label,
				Toast.LENGTH_SHORT).show();
		
		Log.i(TAG, "apploader: package name: " + item.resolveInfo.activityInfo.packageName
    		+ " class name: " + item.resolveInfo.activityInfo.name
    		+ " label: " + item.label);
    		
	}
	

    
    /**
     * Back closes the loader without saving a choice and reopens main. Returning true stops the
     * default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
    	finish();
		// finish Applcation loader and restart the main activity
    	Intent intentMain = new Intent(this, main.class);	
    	startActivity(intentMain);
    	return true;
		}
    	return super.onKeyDown(keyCode, event);
    }

}
