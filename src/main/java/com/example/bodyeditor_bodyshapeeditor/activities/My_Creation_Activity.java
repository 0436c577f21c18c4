/*
 * Lists the app's saved images in a grid, and back navigation goes to StartActivity in a new task.
 * On each creation the static imageGallery list is cleared and refilled by scanning one folder on
 * external storage. Only files larger than 1 KB whose path contains .jpg, .png or .jpeg are kept,
 * and GallaryAdapter shows that list in the grid. The screen also loads an adaptive banner and
 * starts an interstitial request.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.StartActivity;

import com.example.bodyeditor_bodyshapeeditor.AdRequestHandler_Fb;
import com.example.bodyeditor_bodyshapeeditor.BitmapUtils;
import com.example.bodyeditor_bodyshapeeditor.adapter.GallaryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class My_Creation_Activity extends Activity {
    /**
     * imageGallery is shared state. Each onCreate clears it and refills it from disk.
     */
    public static int pos;
    /**
     * Raw result of the last folder listing, including skipped entries; null if the folder could
     * not be listed.
     */
    public static File[] listFile;
    public  static ArrayList<String> imageGallery = new ArrayList<>();
    private FrameLayout adContainerView;
    private AdView adView;
    AdRequestHandler_Fb adhandler_fb;

    private Typeface tf;
    private TextView tt_title;
    private GallaryAdapter galleryAdapter;
    private GridView lv;
    Context context;
    private TextView fback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);                     //for keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs a VM policy built with no checks, which replaces any VM-wide StrictMode policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(),this);
        adhandler_fb.requestIntrestial_handler(getApplicationContext());

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

        lv = (GridView) findViewById(R.id.gridview);

        fback = (TextView) findViewById(R.id.img_back);

        // The adapter receives the same static list that is cleared and refilled below, before
        // setAdapter attaches it to the grid.
        galleryAdapter = new GallaryAdapter(this, imageGallery);

        imageGallery.clear();

        // A fixed folder directly under the external storage root.
        String folderPath = Environment.getExternalStorageDirectory().getPath() +
                "/Make Me Slim Photo/";
        listAllImages(new File(folderPath));
        lv.setAdapter(this.galleryAdapter);

        fback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                // StartActivity becomes the only activity in a fresh task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        context = getApplicationContext();
    }

    /**
     * Sets the adaptive banner size and then starts the load; the order matters because the size
     * must be set before loadAd.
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
     * Worked example: 1440 px at density 3.5 gives 411.43, which the int cast truncates to 411 dp
     * for the adaptive banner.
     */
    public AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Adds image paths from directory to imageGallery. Subfolders are not searched.
     */
    private void listAllImages(File directory) {
        // listFiles returns null when the folder is missing or cannot be read, and the gallery
        // then stays empty.
        File[] files = listFile = directory.listFiles();
        if (files != null) {
            // Walks the listing backwards, so paths are added in the reverse of the order
            // listFiles gives.
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                // BitmapUtils.path is overwritten on each pass and ends as the path of files[0].
                BitmapUtils.path = path;
                File file = new File(path);
                Log.d("" + file.length(), "" + file.length());
                // Files of 1024 bytes or fewer are only logged, not added or deleted; for example
                // an 800-byte x.jpg is skipped while a 2048-byte one is kept.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                    imageGallery.add(path);
                }
                System.out.println(path);
            }
        }
    }

    /**
     * super is not called, so back always relaunches StartActivity; CLEAR_TASK clears the task
     * StartActivity starts in before it opens.
     */
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * False when there is no active network (null info), and true while the network is connected
     * or still connecting.
     */
    public boolean isOnline() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
