package fenleto.mar.make.me.slimview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * State that the screens hand on to each other, and the image helpers they share.
 */
public class Utils {
	public static Typeface tf;
	/** Screen size, set by StartActivity. */
	public static int w, h;
	/** The picture being edited: the crop, then each editor's result. */
	public static Bitmap realBitmap;
	/** The three slices that MakeTallActivity's apply leaves for SpringActivity. */
	public static Bitmap topSlice, bandSlice, bottomSlice;
	public static boolean isMaxSelect;
	/** True when the picture came from the camera, false when it was picked from Utils.uri. */
	public static boolean isFromCamera;
	/** Photos counted into "All Photos" by MediaGalleryController. */
	public static int allPhotosCount;
	/** Picked gallery photos; CropActivity decodes each as a file path. */
	public static ArrayList<Uri> uri = new ArrayList<Uri>();
	public static int selected;
	/** Saved picture that MyimageActivity opens at. */
	public static int position;
	/** The album that PhotoDisplayActivity picked, for FolderImageActivity. */
	public static int albumPosition;
	public static String bucketName;
	public static int totalimg;
	public static String imgPath;

	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column);
		} finally {
			cursor.close();
		}
	}

	/** The shorter side's ratio, rounded; 1 when it fits. CropActivity's method hands on to it. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
}
