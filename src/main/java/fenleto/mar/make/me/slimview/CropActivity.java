/*
 * Shows one photo in a crop view and passes the cropped result on. onCreate loads the image from
 * Utils.uri at index position, sampled toward 500 by 500 and turned by its EXIF orientation. When
 * Utils.isFromCamera is set, it loads a temp file sampled to the screen size instead. Apply stores
 * the crop in the static Utils.realBitmap and opens ImageAction; back, by button or key, resets
 * Utils.allPhotosCount, drops the gallery URI from Utils.uri and returns to StartActivity, and
 * both exits finish this activity. getRightAngleImage and rotateImage write the temp file, so
 * mFileTemp must already be set.
 */
package fenleto.mar.make.me.slimview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class CropActivity extends Activity {
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	int screenHeight, screenWidth;
	CropImageView civ;
	TextView t1;
	Bitmap bmp, decoded;
	Uri selected;
	int position;
	ImageView back;

	Boolean ismain = false;

	String intrestialid;
	AdMobHandler adhandler;
	private File mFileTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		intrestialid = getResources().getString(R.string.interestial_add);
		// The interstitial is requested here, before either button calls showInterstitial.
		adhandler = new AdMobHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();

		// Read once; it chooses where the camera temp file lives.
		String state = Environment.getExternalStorageState();

		civ = (CropImageView) findViewById(R.id.CropImageView);

		t1 = (TextView) findViewById(R.id.textView1);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);

		if (!Utils.isFromCamera) {
			String path = Utils.uri.get(position).getPath();
			
			decoded = decodeSampledBitmapFromUri(Utils.uri.get(position)
					.toString(), 500, 500);

			try {
				// If the EXIF data can't be read, the catch shows the decoded image without
				// turning it.
				ExifInterface ei = new ExifInterface(path);
				int orientation = ei.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);

				Bitmap bmRotated = BitmapAdjuster
						.rotateBitmap(decoded, orientation);

				civ.setImageBitmap(bmRotated);
			} catch (IOException e) {
				e.printStackTrace();
				civ.setImageBitmap(decoded);
			}

		} else {
			// Tmp file
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// Camera photos go under Android/data plus the package name on mounted external
				// storage, otherwise in the app's internal files folder.
				mFileTemp = new File(Environment.getExternalStorageDirectory()
						+ "/Android/data/" + getPackageName(),
						TEMP_PHOTO_FILE_NAME);
			} else {
				mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// This full decode also fills opts.outWidth and outHeight, which the sample-size
			// calculation below reads; the second decode targets the screen width and the screen
			// height minus 100.
			decoded = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);

			opts.inSampleSize = Utils.calculateInSampleSize(opts, Utils.w,
					Utils.h - 100);
			opts.inJustDecodeBounds = false;
			decoded = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);

			civ.setImageBitmap(decoded);
		}

		((TextView) findViewById(R.id.textView1)).setTypeface(Utils.tf);
		back = (ImageView) findViewById(R.id.btnback);

		findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				adhandler.showInterstitial();
				// The crop travels through a static field, not the intent, and must be set before
				// ImageAction starts.
				Utils.realBitmap = civ.getCroppedImage();
				startActivity(new Intent(getApplicationContext(),
						ImageAction.class));
				finish();

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				adhandler.showInterstitial();
				// Resetting the count and removing this gallery URI drop the current pick; a
				// camera photo has no URI to remove.
				Utils.allPhotosCount = 0;
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
				if (!Utils.isFromCamera) {
					Utils.uri.remove(position);
				}
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {

		// Same reset as the back button, but without an interstitial.
		Utils.allPhotosCount = 0;
		Intent i = new Intent(getApplicationContext(), StartActivity.class);
		if (!Utils.isFromCamera) {
			Utils.uri.remove(position);
		}
		startActivity(i);
		finish();

	}

	private String getRightAngleImage(String photoPath) {

		try {
			ExifInterface ei = new ExifInterface(photoPath);
			int degree = 0;
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Maps EXIF codes to degrees; mirrored and transposed codes fall to the default of 90,
			// and any exception shows a toast and returns null.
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

			return rotateImage(degree, photoPath);

		} catch (Exception e) {
			Toast.makeText(this, "Error getting image, try again",
					Toast.LENGTH_LONG).show();

			return null;
		}

	}

	private String rotateImage(int degree, String imagePath) {

		// Zero or negative degrees re-encode the sampled image into mFileTemp as JPEG at quality
		// 100 and return the original path, whose file is not changed.
		if (degree <= 0) {

			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opts);

				opts.inSampleSize = Utils.calculateInSampleSize(opts, Utils.w,
						Utils.h - 100);
				opts.inJustDecodeBounds = false;
				Bitmap selectedImage = BitmapFactory
						.decodeFile(imagePath, opts);

				FileOutputStream fos = new FileOutputStream(mFileTemp);

				selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();
				return imagePath;

			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again",
						Toast.LENGTH_LONG).show();

				return null;
			}

		} else
		{
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opts);

				opts.inSampleSize = Utils.calculateInSampleSize(opts, Utils.w,
						Utils.h - 100);
				opts.inJustDecodeBounds = false;
				Bitmap selectedImage = BitmapFactory
						.decodeFile(imagePath, opts);

				// The unturned image is written first; the file is then reopened and overwritten
				// below.
				FileOutputStream fos = new FileOutputStream(mFileTemp);
				selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				Matrix matrix = new Matrix();
				// Only images wider than tall are turned; a portrait image keeps its pixels even
				// with a non-zero degree.
				if (selectedImage.getWidth() > selectedImage.getHeight())
				// /LANDSCAPE
				{

					matrix.setRotate(degree);
					selectedImage = Bitmap.createBitmap(selectedImage, 0, 0,
							selectedImage.getWidth(),
							selectedImage.getHeight(), matrix, true);
				}

				FileOutputStream fOut = new FileOutputStream(
						mFileTemp.getAbsolutePath());

				// For example, /sdcard/DCIM/IMG.PNG gives the last segment IMG.PNG and the type
				// PNG, which matches png when case is ignored.
				String lastSegment = imagePath.substring(imagePath
						.lastIndexOf("/") + 1);
				String imageType = lastSegment.substring(lastSegment
						.lastIndexOf(".") + 1);
				// Writes the image to mFileTemp in the format matched case-insensitively from the
				// file extension. The file at imagePath is left as it is.
				FileOutputStream out = fOut;
				if (imageType.equalsIgnoreCase("png"))
					selectedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				else if (imageType.equalsIgnoreCase("jpeg")
						|| imageType.equalsIgnoreCase("jpg"))
					selectedImage
							.compress(Bitmap.CompressFormat.JPEG, 100, out);
				fOut.flush();
				fOut.close();

				// Returns the source path, not the temp file it wrote.
				return imagePath;

			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again",
						Toast.LENGTH_LONG).show();

				return null;
			}
		}

	}

	/**
	 * The first pass reads only the bounds, which give the sample size for reqWidth by reqHeight.
	 * decodeFile returns null when the file can't be decoded.
	 */
	public Bitmap decodeSampledBitmapFromUri(String filename, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filename, options);
		return bmp;
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		return Utils.calculateInSampleSize(options, reqWidth, reqHeight);
	}

	Bitmap scaleDownLargeImageWithAspectRatio(Bitmap image) {

		Matrix m = new Matrix();
		// An image that already fits Utils.w by Utils.h maps onto its own rectangle, so the result
		// is an unscaled copy.
		if (image.getHeight() <= Utils.h && image.getWidth() <= Utils.w) {
			m.setRectToRect(new RectF(0, 0, image.getWidth(), image
					.getHeight()), new RectF(0, 0, image.getWidth(), image
					.getHeight()), Matrix.ScaleToFit.CENTER);
		} else {

			// Larger images are fitted inside Utils.w by Utils.h minus the mar_pic dimension,
			// keeping their aspect ratio. For example, 2000x1000 into 1000x1600 scales by 0.5 to
			// 1000x500, and the output takes that mapped size.
			m.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
					new RectF(0, 0, Utils.w, Utils.h
							- getResources().getDimension(R.dimen.mar_pic)),
					Matrix.ScaleToFit.CENTER);
		}
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), m, true);

	}

}
