/*
 * Supplies a Gallery with one image per position. getCount reports the length of a fixed drawable
 * array, and getView builds an ImageView for the requested index. The 46 entries follow the same
 * order as mImageIds in HeadsetService, so an index refers to matching drawables in both.
 */
package com.dravoto.headseticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	
	// Image Array
	private Integer[] mImageIds = {
            R.drawable.headseticon_gallery, R.drawable.akg_gallery, R.drawable.audiotechnica_gallery, R.drawable.beats_icon, R.drawable.beyerdynamic_gallery,
            R.drawable.earsonics_gallery, R.drawable.grado_gallery, R.drawable.logitech_gallery, R.drawable.philips_gallery, R.drawable.sennheiser_gallery,
            R.drawable.somic_gallery, R.drawable.walkman_gallery, R.drawable.ultrasone_gallery, R.drawable.google_music_gallery, R.drawable.denon_gallery,
            R.drawable.etymotic_gallery, R.drawable.ultimate_ears_gallery, R.drawable.fcc_gallery, R.drawable.ncc_gallery, R.drawable.soul_gallery,
            R.drawable.jays_gallery, R.drawable.klipsch_gallery, R.drawable.razer_gallery, R.drawable.dolby_gallery, R.drawable.tdk_gallery,
            R.drawable.nuforce_gallery, R.drawable.jvc_gallery, R.drawable.koss_gallery, R.drawable.bose_gallery, R.drawable.westone_gallery,
            R.drawable.sony_gallery, R.drawable.skullcandy_gallery, R.drawable.vmoda_gallery, R.drawable.apple_gallery, R.drawable.marshall_gallery,
            R.drawable.munitio_gallery, R.drawable.shure_gallery, R.drawable.wesc_gallery, R.drawable.mee_gallery, R.drawable.allenandhealth_gallery,
            R.drawable.creative_gallery, R.drawable.soundmagic_gallery, R.drawable.superlux_gallery, R.drawable.monoprice_gallery, R.drawable.sol_gallery,
            R.drawable.coming_soon
    };
    private Context mContext;
    
    // Gallery Item Background
    int mGalleryItemBackground;
    
    // Image Adapter
    public ImageAdapter(Context context) {
    	mContext = context;
    }
    
    @Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return the position itself rather than a resource id, so selecting
		// the fourth image yields 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh ImageView is built on each call and convertView is not reused. position must lie
		// between 0 and getCount() - 1, or the array access throws.
		ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mImageIds[position]);
        // Each cell is 120 by 120 pixels, and FIT_XY stretches the image to fill it without
        // keeping its aspect ratio.
        imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
	}

}
