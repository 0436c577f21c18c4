/*
 * Lets the user crop an image file passed by path and hands the result on to the edit screen.
 * onCreate reads the imagePath extra and starts LoadBitmap, which decodes the file with Glide off
 * the main thread, scales it to the cropper view's size and shows it. Pressing done takes the
 * cropped bitmap from the cropper and runs SaveCroppedFile, which writes it as temp.jpg beside the
 * original and opens DHANVINE_BODYSHPE_RETOUCH_EditActivity with that path. A banner sized to the
 * screen width loads alongside, and a failure in either task shows a toast and closes the screen.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenleto.mar.make.me.slimview.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.bodyeditor_bodyshapeeditor.AdRequestHandler_Fb;
import com.example.bodyeditor_bodyshapeeditor.BitmapUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class DHANVINE_BODYSHPE_RETOUCH_CropperActivity extends Activity {
    /**
     * Set on the main thread when done is pressed, then written, recycled and cleared by
     * SaveCroppedFile's background work.
     */
    public Bitmap croppedBitmap;
    /**
     * Absolute path of the written temp.jpg, set in the background and read in onPostExecute as
     * the imagePath extra for the edit screen.
     */
    public String croppedImagePath;
    public CropImageView cropper;
    /**
     * Full-size decoded image from LoadBitmap; it stays null if decoding fails.
     */
    public Bitmap original;
    /**
     * Both tasks depend on this path: LoadBitmap decodes it and SaveCroppedFile writes into its
     * parent folder, so it must name a file inside a folder.
     */
    public String originalImagePath;
    private FrameLayout adContainerView;
    private AdView adView;

    private TextView btnback;
    private Typeface montserrat;
    AdRequestHandler_Fb adhandler_fb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dhanvine_bodyshpe_retouch_activity_cropper);

        btnback = (TextView) findViewById(R.id.btnback);
        cropper = (CropImageView) findViewById(R.id.cropper);

        // Starts this handler's interstitial request; how and when it is shown is up to
        // AdRequestHandler_Fb.
        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(),this);
        adhandler_fb.requestIntrestial_handler(getApplicationContext());


        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is built in code and added to the container first, and loadBanner then
        // sets its size before loading, since the size must be set before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();


        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.originalImagePath = getIntent().getStringExtra("imagePath");
        // Posted on the cropper rather than run inline so the task starts after onCreate returns;
        // LoadBitmap reads the cropper's width and height, which are zero before the view is laid
        // out.
        this.cropper.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadBitmap().execute();
            }
        }, 0);

        findViewById(R.id.img_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each press takes a fresh crop, because the saving task recycles and clears the
                // previous bitmap.
                croppedBitmap = cropper.getCroppedImage();
                new SaveCroppedFile().execute();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is applied again on each resume because the platform can show the bars
        // while the activity is away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Raw AsyncTask whose result is the written File on success or null on failure, which
     * onPostExecute uses to decide whether to go on.
     */
    class SaveCroppedFile extends AsyncTask {
        ProgressDialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the cropper cannot be used while the file is
            // being written.
            this.progressDialog = new ProgressDialog(DHANVINE_BODYSHPE_RETOUCH_CropperActivity.this);
            this.progressDialog.setMessage("Cropping Image...");
            this.progressDialog.setTitle(getResources().getString(R.string.app_name));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        public Object doInBackground(Object[] params) {
            // The name is always the same, so each crop replaces the previous temp.jpg in the
            // original's folder; createNewFile does nothing if the file exists, and
            // FileOutputStream truncates it.
            File croppedImage = new File(new File(originalImagePath).getParentFile(), "temp.jpg");
            try {
                croppedImage.createNewFile();
                FileOutputStream out = new FileOutputStream(croppedImage);
                // Quality 100 keeps JPEG loss as low as the format allows; the whole bitmap is
                // written before the stream is closed.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                croppedImagePath = croppedImage.getAbsolutePath();
                croppedBitmap.recycle();
                croppedBitmap = null;
                return croppedImage;
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts and finish must run on the main thread, so they are posted from this
                // background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(DHANVINE_BODYSHPE_RETOUCH_CropperActivity.this, "Error Cropping Image", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
            return null;
        }

        public void onPostExecute(Object object) {
            super.onPostExecute(object);
            this.progressDialog.dismiss();
            // A null result means the write failed; doInBackground has already said so and closed
            // the screen.
            if (object == null) {
                return;
            }
            Intent intent = new Intent(DHANVINE_BODYSHPE_RETOUCH_CropperActivity.this, DHANVINE_BODYSHPE_RETOUCH_EditActivity.class);
            intent.putExtra("imagePath", croppedImagePath);
            startActivity(intent);
        }
    }

    /**
     * Typed task that returns the decoded image scaled to the cropper's current width and height.
     */
    class LoadBitmap extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(DHANVINE_BODYSHPE_RETOUCH_CropperActivity.this);
            this.progressDialog.setMessage("Loading Image...");
            this.progressDialog.setTitle(getResources().getString(R.string.app_name));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        public Bitmap doInBackground(Void... arg0) {
            try {
                // Both caches are skipped so the file is decoded fresh each time, and
                // submit().get() blocks this background thread until Glide finishes.
                original = Glide.with(getApplicationContext()).asBitmap().load(new File(originalImagePath)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), "Error Loading Image", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
            // Passes the cropper's size as measured at this moment, which is why the task is
            // started through a post on the view.
            return BitmapUtils.resize(original, cropper.getWidth(), cropper.getHeight());
        }

        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cropper.setImageBitmap(bitmap);
            // Immersive mode is applied again once the dialog is gone, the same way onResume
            // applies it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Builds an ad request, applies the adaptive size from getAdSize and starts the load; adView
     * must already be attached to its container.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, the width the adaptive banner call expects.
     */
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Worked example: 1080 px at density 2.625 gives 411.43, and the int cast truncates it to
        // 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }
}
