/*
 * Decodes drawable resources into bitmaps at their stored pixel size, since pre-scaling is off,
 * and keeps each one keyed by resource id.
 */
package com.melvofen.android.saga2.dataloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

public class BitmapLoader {
	private static final String TAG = BitmapLoader.class.getSimpleName();
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	public Bitmap getBitmap(Resources res, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // turn of pre-scaling
		
		Bitmap currentBitmap = BitmapFactory.decodeResource(res, resourceId,
				options);
		Log.d(TAG, "bitmap loaded: " + resourceId + ", Width: "
				+ currentBitmap.getWidth() + " Height: "
				+ currentBitmap.getHeight());
		// Every call decodes again, and this put replaces any earlier bitmap for the id, so the
		// one returned is the fresh decode.
		bitmapCache.put(resourceId, currentBitmap);
		return bitmapCache.get(resourceId);
	}
}
