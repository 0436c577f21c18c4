package com.example.bodyeditor_bodyshapeeditor;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the body editor.
 */
public class BitmapUtils {
	/** The saved picture that the saved-pictures grid looked at last. */
	public static String path;

	/** Scales the bitmap to fit inside maxWidth by maxHeight, its aspect ratio kept; null stays null. */
	public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
		if (image == null || maxWidth <= 0 || maxHeight <= 0)
			return image;
		float ratio = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
		int width = Math.max(1, Math.round(image.getWidth() * ratio));
		int height = Math.max(1, Math.round(image.getHeight() * ratio));
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
}
