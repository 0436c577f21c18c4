package spring.medial.controler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import fenleto.mar.make.me.slimview.Utils;

/**
 * Reads the device's photos from MediaStore into albums for PhotoDisplayActivity and
 * FolderImageActivity.
 */
public class MediaGalleryController {

	/** Name of the first album, which holds every photo; FolderImageActivity compares it. */
	public static final String ALL_PHOTOS = "All Photos";

	/** "All Photos" first, then one album per bucket in first-seen order (newest photo first). */
	public static ArrayList<AlbumEntry> videoAlbumsSorted = new ArrayList<AlbumEntry>();

	/** One album: its bucket, the path of its first (newest) photo and every photo's path. */
	public static class AlbumEntry {
		public final String bucketId;
		public final String bucketName;
		public String coverPath;
		public final ArrayList<String> photos = new ArrayList<String>();

		public AlbumEntry(String bucketId, String bucketName) {
			this.bucketId = bucketId;
			this.bucketName = bucketName;
		}

		void add(String path) {
			if (coverPath == null)
				coverPath = path;
			photos.add(path);
		}
	}

	/**
	 * Rebuilds videoAlbumsSorted and sets Utils.allPhotosCount to the number of photos. With no
	 * provider, no permission or no photos the list is left empty.
	 */
	public void loadGalleryPhotosAlbums(Context context) {
		ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
		Utils.allPhotosCount = 0;
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				AlbumEntry all = new AlbumEntry(null, ALL_PHOTOS);
				LinkedHashMap<String, AlbumEntry> buckets = new LinkedHashMap<String, AlbumEntry>();
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataColumn);
					if (path == null || path.length() == 0)
						continue;
					String bucketId = cursor.getString(bucketIdColumn);
					AlbumEntry album = buckets.get(bucketId);
					if (album == null) {
						String name = cursor.getString(bucketNameColumn);
						album = new AlbumEntry(bucketId, name != null ? name : "");
						buckets.put(bucketId, album);
					}
					album.add(path);
					all.add(path);
					Utils.allPhotosCount++;
				}
				if (!all.photos.isEmpty()) {
					albums.add(all);
					albums.addAll(buckets.values());
				}
			}
		} catch (SecurityException e) {
			// Storage permission not granted: no albums.
		} finally {
			if (cursor != null)
				cursor.close();
		}
		videoAlbumsSorted = albums;
	}
}
