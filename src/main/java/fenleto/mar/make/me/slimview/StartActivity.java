/*
 * Home screen: it records the screen size in Utils, prepares a temporary photo file, and opens the
 * camera, the album list, a creations screen or the privacy page. A camera photo is written by the
 * camera app into mFileTemp, while a RESULT_FROM_GALLERY result is turned into a file path. In
 * both cases getRightAngleImage reads the EXIF orientation, and rotateImage writes a downsampled,
 * screen-sized copy to mFileTemp before CropActivity starts with request code 7. Utils.w and
 * Utils.h are set in onCreate, before any of this decoding, because the sample size is computed
 * from them.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.bodyeditor_bodyshapeeditor.activities.My_Creation_Activity;

import java.io.File;
import java.io.FileOutputStream;

import spring.medial.controler.MediaGalleryController;

public class StartActivity extends Activity {
	public static final int RESULT_FROM_CAMERA = 99;
	public static final int RESULT_FROM_GALLERY = 98;
	ImageView btnCamera, btnGallery;
	public static File mFileTemp;
	Context c1;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	ImageView btnimages;
	int position;
	AdMobHandler adhandler;
	String intrestialid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start);
		Utils.tf = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");

		intrestialid = getResources().getString(R.string.interestial_add);
		adhandler = new AdMobHandler(intrestialid, StartActivity.this, this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();
		ImageView more_btn = (ImageView) findViewById(R.id.privacy);

		more_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent ii = new Intent(StartActivity.this, PrivacyPloicy.class);
				startActivity(ii);
			}
		});
		String state = Environment.getExternalStorageState();
		// With external storage mounted, the temp file sits under Android/data/<package>;
		// otherwise it falls back to the app's internal files directory. The parent directory is
		// created in either case so that later writes can open the file.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		if (!mFileTemp.getParentFile().exists())
			mFileTemp.getParentFile().mkdirs();
		DisplayMetrics metrics=new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		 
		// These static screen dimensions are read later by SaveActivity's scaling and by the
		// sample size in rotateImage.
		Utils.h=metrics.heightPixels;
		Utils.w=metrics.widthPixels;
		btnCamera = (ImageView) findViewById(R.id.camera);
		btnGallery = (ImageView) findViewById(R.id.gallery);
		loadMedia();
		btnimages = (ImageView) findViewById(R.id.mysplash);
		
		btnCamera.setOnClickListener(onclickbtnCamera);
		btnGallery.setOnClickListener(onclickbtnGallery);
		btnimages.setOnClickListener(onclickbtnimages);
	}

	void loadMedia(){
		MediaGalleryController c=new MediaGalleryController();
		c.loadGalleryPhotosAlbums(getBaseContext());
	}
	
	
	
	
	View.OnClickListener onclickbtnCamera = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			adhandler.showInterstitial();
			// Camera.....................
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mFileTemp));
			startActivityForResult(intent, RESULT_FROM_CAMERA);
		}
	};
	
	View.OnClickListener onclickbtnimages=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			adhandler.showInterstitial();
				Intent intent = new Intent(StartActivity.this, My_Creation_Activity.class);
				startActivity(intent);
			
		}
	};
	
	View.OnClickListener onclickbtnGallery=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			adhandler.showInterstitial();
				// For gallery

				Utils.isMaxSelect = true;
				Utils.isFromCamera = false;
				Intent intent = new Intent(StartActivity.this, PhotoDisplayActivity.class);
				startActivityForResult(intent, RESULT_FROM_GALLERY);
			
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String newPath = null;
		// Cancelled or failed results are ignored, and no further screen opens.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case RESULT_FROM_GALLERY:

			// The picked image arrives as a Uri in the result data. It is converted to a
			// filesystem path because ExifInterface and BitmapFactory.decodeFile are used here
			// with paths.
			Uri selectedImageUri = data.getData(); 
			String recentSelectedImage = Utils.getRealPathFromURI(getApplicationContext(), selectedImageUri); 

			newPath = getRightAngleImage(recentSelectedImage);

			// A null path means that reading or rewriting the image failed and a toast has already
			// been shown, so the crop screen is not opened.
			if (newPath != null) {
				Intent newIntent = new Intent(StartActivity.this, CropActivity.class);

				startActivityForResult(newIntent, 7);
			}

			break;
		
		case RESULT_FROM_CAMERA:
			newPath = getRightAngleImage(mFileTemp.getAbsolutePath());

			if (newPath != null) {
				Intent newIntent = new Intent(StartActivity.this, CropActivity.class);
				// The camera path sets isFromCamera; the gallery button clears it.
				Utils.isFromCamera=true;
				startActivityForResult(newIntent, 7);
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Resets allPhotosCount to 0 before leaving.
		Utils.allPhotosCount = 0;
		finish();
	}


	/**
	 * Converts the EXIF orientation tag to degrees. Normal and undefined give 0, the three rotate
	 * values give 90, 180 and 270, and any other value, such as the mirrored ones, is treated as
	 * 90. A missing tag reads as ORIENTATION_NORMAL through the default argument. Any exception
	 * here produces a toast and a null result.
	 */
	private String getRightAngleImage(String photoPath) {
		try {
			ExifInterface ei = new ExifInterface(photoPath);
			int degree = 0;
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				degree = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
				degree = 0;
				break;
			default:
				degree = 90;
			}

			photoPath = rotateImage(degree, photoPath);

		} catch (Exception e) {
			Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
			photoPath = null;
		}
		return photoPath;
	}

	/**
	 * Both branches decode the file in two passes. The first, with inJustDecodeBounds, reads only
	 * the dimensions; the second decodes using a sample size from Utils.calculateInSampleSize for
	 * a target of Utils.w by Utils.h minus 100. The output always goes to mFileTemp. The return
	 * value is the unchanged input path, or null after a toast on any failure.
	 */
	private String rotateImage(int degree, String imagePath) {
		if (degree <= 0) {
			try {
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, o2);

				o2.inSampleSize = Utils.calculateInSampleSize(o2, Utils.w, Utils.h-100);
				o2.inJustDecodeBounds = false;
				Bitmap b = BitmapFactory.decodeFile(imagePath, o2);
				FileOutputStream fos = new FileOutputStream(mFileTemp);
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
				imagePath = null;
			}
		} else {
			try {
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, o2);

				o2.inSampleSize = Utils.calculateInSampleSize(o2, Utils.w, Utils.h-100);
				o2.inJustDecodeBounds = false;
				Bitmap selectedImage = BitmapFactory.decodeFile(imagePath, o2);
				Matrix mat = new Matrix();
				FileOutputStream fos = new FileOutputStream(mFileTemp);
				// mFileTemp first receives the unrotated JPEG. The stream opened below reopens the
				// file, which truncates it, and then rewrites it.
				selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				// Only bitmaps wider than tall are rotated; a portrait-shaped bitmap that carries
				// a rotation tag is kept as decoded. For example, a 4000 by 3000 photo tagged 90
				// comes out 3000 by 4000, before sampling is taken into account.
				if (selectedImage.getWidth() > selectedImage.getHeight()) {
					mat.setRotate(degree);
					selectedImage = Bitmap.createBitmap(selectedImage, 0, 0,
							selectedImage.getWidth(),
							selectedImage.getHeight(), mat, true);
				}

				FileOutputStream fOut = new FileOutputStream(mFileTemp.getAbsolutePath());
				String path = imagePath;
				// The extension is whatever follows the last dot in the file name, so
				// "photo.final.JPG" yields "JPG".
				String imageName = path.substring(path.lastIndexOf("/") + 1);
				String imageType = imageName.substring(imageName
						.lastIndexOf(".") + 1);

				FileOutputStream out = fOut;
				// Only png, jpg and jpeg are re-encoded, matched case-insensitively. The result
				// goes to mFileTemp, and the file at imagePath is left as it is.
				if (imageType.equalsIgnoreCase("png")) {
					selectedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else if (imageType.equalsIgnoreCase("jpeg")
						|| imageType.equalsIgnoreCase("jpg")) {
					selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}

				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
				imagePath = null;
			}
		}
		return imagePath;
	}

}
