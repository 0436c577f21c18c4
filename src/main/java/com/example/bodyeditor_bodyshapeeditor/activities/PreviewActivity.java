/*
 * Shows one edited image, whose file path arrives in the "imagePath" intent extra, and offers
 * share, delete, home and save actions on it, with a banner ad and an interstitial ad around them.
 * onCreate builds the banner and wires every button. imagePath is read once there and is then
 * shared by all the click handlers. The save button decodes the file and passes the bitmap to
 * saveImage. saveImage writes a timestamped JPEG copy to external storage, asks the media scanner
 * to index it and then opens My_Creation_Activity. onResume reapplies immersive mode each time the
 * screen comes back to the foreground.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.StartActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.bodyeditor_bodyshapeeditor.AdRequestHandler_Fb;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewActivity extends Activity {
    private ImageView img_preview, save;
    public String imagePath;
    private Typeface montserrat;
    private TextView txt_header;
    private boolean fromCreation;

    TextView home;
    private AdView adView;
    private FrameLayout adContainerView;
    AdRequestHandler_Fb adhandler_fb;

    /**
     * Sizes the banner with getAdSize and starts loading it. adView must already exist and carry
     * an ad unit id, which onCreate sets just before calling this.
     */
    public void loadBanner() {
        // Create an ad request that serves test ads on the registered test device.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392 dp, so the banner is never wider
     * than the screen.
     */
    public AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhanvine_bodyshpe_retouch_activity_preview);
        // Keeps the screen awake and hides the status bar while the preview is open.
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(), this);
        // The interstitial is requested at creation, well before the save handler calls
        // showInterstitial.
        adhandler_fb.requestIntrestial_handler(getApplicationContext());

        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
        txt_header = (TextView) findViewById(R.id.txt_header);
        montserrat = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        txt_header.setTypeface(montserrat);
        save = (ImageView) findViewById(R.id.save);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        // If the "imagePath" extra is missing, this is null, and new File(null) in the next load
        // throws NullPointerException.
        imagePath = getIntent().getStringExtra("imagePath");
        fromCreation = getIntent().getBooleanExtra("fromCreation", false);

        // Skipping both the memory and disk caches makes the preview read the file's current
        // contents, even if an image at the same path was loaded earlier.
        Glide.with(getApplicationContext()).load(new File(imagePath)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).transition(DrawableTransitionOptions.withCrossFade()).into(img_preview);

        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared in the manifest whose paths cover this file, or getUriForFile throws
                // IllegalArgumentException.
                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(imagePath));
                Uri.fromFile(new File(imagePath));
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, "Share image via..."));
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The result of delete is ignored, so the screen closes whether or not the file
                // was removed.
                new File(imagePath).delete();
                onBackPressed();
                Log.e("dddd", imagePath);
            }
        });
        home = (TextView) findViewById(R.id.img_done);
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                // An existing StartActivity is reused and the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad is shown first, and saving goes on right after without waiting for it.
                adhandler_fb.showInterstitial();
                // decodeFile returns null if the file is missing or cannot be decoded. saveImage
                // then fails inside its try block, so it shows an error toast and no navigation.
                Bitmap bm_1 = BitmapFactory.decodeFile(imagePath);

                saveImage(bm_1);


            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the "Make Me Slim Photo" folder at the external
     * storage root. The name comes from the pattern yyyyMMdd_HHmmss, an eight-digit date, an
     * underscore and a six-digit time. Two saves within the same second get the same name, and the
     * second overwrites the first.
     */
    private void saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/Make Me Slim Photo");
        // The result of mkdirs is ignored. If the folder can't be created, opening the stream
        // below throws, and the outer catch handles it.
        dir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        // This URI string is only logged.
        String imageStoredUri = "file://" + root.getAbsolutePath() + "/Make Me Slim Photo" + "/" + fileName;

        String destinationPATH = root.getAbsolutePath() + "/Make Me Slim Photo" + "/" + fileName;
        Log.d("cache uri=", imageStoredUri);
        try {
            OutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even when compress throws. A null bitmap throws
            // NullPointerException here and ends in the outer catch.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // A failure in scanning has its own catch, so it can't reach the outer catch, which
            // would delete the file that was just written.
            try {
                String[] SCAN_TYPES = {file.getAbsolutePath()};

                // Make the saved image visible to the media store.
                MediaScannerConnection.scanFile(getApplicationContext(), SCAN_TYPES, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }

            Toast.makeText(getApplicationContext(), "Image Saved.!", Toast.LENGTH_SHORT).show();


            // This is reached only when writing succeeded. Any exception above is told in a toast
            // and the screen stays open.
            startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
            finish();


        } catch (Exception e) {
            e.printStackTrace();
            // A failed write would leave an empty or partial file in the saved pictures.
            file.delete();
            Toast.makeText(getApplicationContext(), R.string.error_saving_image, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the navigation bar is hidden again after the user returns
        // from the share chooser or another screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
