package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Callbacks for a named Bitmap, or for a named zip's list of file names.
 */
public interface ImageReadyListener extends MobileApiListener {
	public void ImageReadyEvent(String type, Bitmap theImage, String name);
	public void ZipReadyEvent(String type, ArrayList<String> zippedFileNames, String name);
}
