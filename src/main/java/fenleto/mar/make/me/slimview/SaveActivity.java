/*
 * Shows the edited image held in Utils.realBitmap and lets the user save it, share it, or pass it
 * on to SlimTrimActivity or MakeTallActivity. onCreate first shrinks Utils.realBitmap to fit the
 * screen size recorded in Utils.w and Utils.h, then displays it in ivsave. Save and share both
 * snapshot ivsave on the UI thread through getFrameBitmap and write a JPEG inside an AsyncTask.
 * Save also trims fully transparent borders with CropBitmapTransparency and hands the file to the
 * media scanner. The slim and tall buttons overwrite Utils.realBitmap with the same kind of
 * snapshot before starting the next screen.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syviza.tall.maker.SlimTrimActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveActivity extends Activity implements View.OnClickListener {

	ImageView save, share;
	TextView t1;
	ImageView back;
	ImageView slim, tall;
	private final int REQ_TALL = 123;
	private final int REQ_SLIM = 456;
	AdMobHandler adhandler;
	ImageView ivsave;
	String intrestialid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_save);
		back = (ImageView) findViewById(R.id.btnBack);
		intrestialid = getResources().getString(R.string.interestial_add);
		adhandler = new AdMobHandler(intrestialid, SaveActivity.this,
				SaveActivity.this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();
		share = (ImageView) findViewById(R.id.btnShare);
		save = (ImageView) findViewById(R.id.btnsave);
		ivsave = (ImageView) findViewById(R.id.iv_save);
		t1 = (TextView) findViewById(R.id.textView1);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);
		
		getIntent();
		
		// This replaces the shared bitmap itself, so the scaled version is what stays in
		// Utils.realBitmap. Utils.w and Utils.h must already hold the screen size, which
		// StartActivity sets.
		Utils.realBitmap = scaleDownLargeImageWithAspectRatio(Utils.realBitmap);
		slim = (ImageView) findViewById(R.id.btnslim);
		tall = (ImageView) findViewById(R.id.btntall);
		
		ivsave.setImageBitmap(Utils.realBitmap);
		save.setOnClickListener(this);
		share.setOnClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adhandler.showInterstitial();
				onBackPressed();
			}
		});

		slim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adhandler.showInterstitial();
				// Utils.realBitmap is set to what ivsave shows before the next screen starts.
				// Calling finish then removes this screen from the back stack.
				ivsave.setDrawingCacheEnabled(true);
				Utils.realBitmap = Bitmap.createBitmap(ivsave.getDrawingCache());
				ivsave.setDrawingCacheEnabled(false);
				startActivityForResult(new Intent(getApplicationContext(),
						SlimTrimActivity.class), REQ_TALL);
				finish();

			}
		});

		tall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				adhandler.showInterstitial();
				ivsave.setDrawingCacheEnabled(true);

				Utils.realBitmap = Bitmap.createBitmap(ivsave
						.getDrawingCache());
				ivsave.setDrawingCacheEnabled(false);
				startActivityForResult(new Intent(getApplicationContext(),
						MakeTallActivity.class), REQ_TALL);
				finish();

			}
		});

	}
	/**
	 * Maps the image onto a target rectangle with ScaleToFit.CENTER, which keeps the aspect ratio
	 * and never enlarges here. An image within Utils.w by Utils.h maps onto its own bounds and
	 * keeps its size. A larger one is fitted into the screen width by the height minus mar_pic.
	 * For example, with w 1080, h 1920, mar_pic 120 and a 2160 by 2400 image, the scales are 0.5
	 * and 0.75; the smaller one wins, giving 1080 by 1200. A 1000 by 1850 image passes the first
	 * test and stays unscaled, even though 1850 exceeds the 1800 target.
	 */
	Bitmap scaleDownLargeImageWithAspectRatio(Bitmap image)
	{
	    Matrix m = new Matrix();
	    if (image.getHeight() <= Utils.h && image.getWidth() <= Utils.w)
	    {
	        m.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, image.getWidth(), image.getHeight()), Matrix.ScaleToFit.CENTER);
	    }
	    else
	    {
	       
	        m.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, Utils.w, Utils.h -getResources().getDimension(R.dimen.mar_pic)), Matrix.ScaleToFit.CENTER);
	    }

	    Bitmap scaledBitmap  = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
	    return scaledBitmap;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnShare:
			// The ad and the view's snapshot belong to the UI thread; only the file work runs in
			// the background.
			adhandler.showInterstitial();
			final Bitmap finalbt = getFrameBitmap();
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Every share writes to the same shared_photo.jpg, so each share overwrites
					// the previous file.
					File fDir = new File(Environment.getExternalStorageDirectory()
							+ "/Android/data/" +
							getResources().getString(R.string.app_name));
					if (!fDir.exists()) {
						fDir.mkdirs();
					}
					try {

						FileOutputStream fos = new FileOutputStream(new File(
								fDir, "shared_photo.jpg"));
						// Quality 100 is JPEG's highest setting. JPEG stores no alpha, so any
						// transparency in the snapshot is lost.
						finalbt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(fDir, "shared_photo.jpg")));
						startActivity(Intent.createChooser(shareIntent,
								"Share Image"));

					} catch (IOException e) {
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SaveActivity.this,
										"Error. did not found sdcard to share image",
										Toast.LENGTH_LONG).show();
							}
						});
					}
					return null;
				}
			}.execute();
			break;

		case R.id.btnsave:
			adhandler.showInterstitial();
			final Bitmap b1=getFrameBitmap();
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// The file name carries a timestamp to the second, so two saves within the
					// same second get one name and the later one overwrites the earlier.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyyMMdd_HH_mm_ss");
					String currentTimeStamp = dateFormat.format(new Date());
					File fDir = new File(Environment.getExternalStorageDirectory()
							+ "/" +
							getResources().getString(R.string.app_name));
					if (!fDir.exists()) {
						fDir.mkdirs();
					}
					Boolean b;
					try {
						// The crop runs here, off the UI thread, because it reads every pixel one
						// getPixel call at a time.
						Bitmap finalbt=CropBitmapTransparency(b1);
						FileOutputStream fos = new FileOutputStream(new File(
								fDir, "Image" + currentTimeStamp + ".jpg"));
						finalbt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						b = true;
						// From KitKat on, the single file is passed to the media scanner. Older
						// versions instead receive ACTION_MEDIA_MOUNTED with the file's Uri.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(new File(fDir,
									"Image" + currentTimeStamp + ".jpg"));
							mediaScanIntent.setData(contentUri);
							sendBroadcast(mediaScanIntent);

						} else {

							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									Uri.fromFile(new File(fDir, "Image"
											+ currentTimeStamp + ".jpg"))));

						}

					} catch (IOException e) {
						// Only an IOException is reported as a failure.
						b = false;
					}

					return b;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						Toast.makeText(SaveActivity.this, "Image Saved.",
								Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(SaveActivity.this,
								"Error. did not found sdcard to save image",
								Toast.LENGTH_LONG).show();
					}
					super.onPostExecute(result);
				}
			}.execute();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	/**
	 * Scans every pixel to find the bounding box of those whose alpha is above zero, then returns
	 * that region as a new bitmap. minX and minY start past the last index and maxX and maxY start
	 * at -1. If no pixel is visible, the maximum stays below the minimum and null is returned. For
	 * example, in a 4 by 3 bitmap whose only visible pixels are (1,1) and (2,1), the box spans x 1
	 * to 2 and y 1 to 1, so the result is 2 by 1.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{

	   int minX = sourceBitmap.getWidth();

	   int minY = sourceBitmap.getHeight();

	   int maxX = -1;

	   int maxY = -1;

	   for(int y = 0; y < sourceBitmap.getHeight(); y++)

	   {

	      for(int x = 0; x < sourceBitmap.getWidth(); x++)

	      {

	         // Shifting the ARGB int right by 24 brings the alpha byte to the bottom, and masking
	         // with 255 removes the sign bits the shift copies in.
	         int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;

	         if(alpha > 0)

	         {

	            if(x < minX)

	            minX = x;

	            if(x > maxX)

	             maxX = x;

	            if(y < minY)

	            minY = y;

	            if(y > maxY)

	            maxY = y;

	         }

	      }

	   }

	   if((maxX < minX) || (maxY < minY))

	   return null; 

	   Bitmap bm = Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

	   return bm;

	}

	public Bitmap getFrameBitmap() {
		// The drawing cache is switched on only for the copy and switched off right after, which
		// discards the cached bitmap.
		ivsave.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(ivsave.getDrawingCache());
		ivsave.setDrawingCacheEnabled(false);
		return bmp;
	}
}
