/*
 * Shows one saved image full screen and offers share and delete. The image is loaded from the
 * shared GallaryAdapter.imagegallary list at the position extra, while share and delete act on the
 * filepath extra, so the caller must pass a matching pair. Sharing first scans the file so the
 * media store supplies a content Uri, then opens a share chooser. Deleting asks for confirmation,
 * removes the file and its list entry, and returns to My_Creation_Activity.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fenleto.mar.make.me.slimview.R;

import com.bumptech.glide.Glide;
import com.example.bodyeditor_bodyshapeeditor.AdRequestHandler_Fb;
import com.example.bodyeditor_bodyshapeeditor.adapter.GallaryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class DisplayImage extends AppCompatActivity {
    /**
     * Index into list of the image shown; that entry is removed after a successful delete.
     */
    int position;
    TextView back;
    ImageView del;
    ImageView img;
    Context context;
    /**
     * Holds the same object as the static GallaryAdapter.imagegallary field, not a copy, so
     * removals here are seen wherever that list is used.
     */
    ArrayList<String> list;
    private FrameLayout adContainerView;
    private AdView adView;
    ImageView share;
    GallaryAdapter adapter;
    String stringArrayExtra;
    AdRequestHandler_Fb adhandler_fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_image);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);                     //for keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adapter = new GallaryAdapter(this);

        list = GallaryAdapter.imagegallary;

        Intent intent = getIntent();
        // getExtras() must be non-null here; if the extras lack position, getInt gives 0.
        position = intent.getExtras().getInt("position");
        stringArrayExtra = intent.getExtras().getString("filepath");

        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(),this);
        adhandler_fb.requestIntrestial_handler(getApplicationContext());

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

        back=(TextView)findViewById(R.id.img_back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img = findViewById(R.id.img);
        // list.get throws if position is outside the list's current range.
        Glide.with(this).load(list.get(position)).into(img);

        share = findViewById(R.id.share_icon);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan callback delivers the media store Uri for the path, which the share
                // intent then sends as EXTRA_STREAM.
                MediaScannerConnection.scanFile(DisplayImage.this, new String[]{stringArrayExtra}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                });
            }
        });

        del = findViewById(R.id.delete_icon);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap from the deletedialog layout, and its yes and
                // no listeners are attached after it is shown.
                final Dialog d = new Dialog(DisplayImage.this);
                d.setContentView(R.layout.deletedialog);
                d.show();
                TextView diaa=(TextView)d.findViewById(R.id.diaa);
                TextView yes = d.findViewById(R.id.yess);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The interstitial call comes first, and the rest of this handler runs as
                        // soon as that call returns.
                        adhandler_fb.showInterstitial();
                        Log.e("ssss",stringArrayExtra);
                        File fdelete = new File(stringArrayExtra);
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                        fdelete.delete();
                        // Rescanning the now missing path lets the media store drop its entry; the
                        // callback does nothing.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fdelete.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        // Once the file is gone, the entry at position is removed from the shared
                        // list so the gallery no longer lists it.
                        if (!fdelete.exists()) {
                            list.remove(position);
                        }
                        // Assigns the same, now shorter list object back to the static field.
                        GallaryAdapter.imagegallary = list;
                        // My_Creation_Activity is started fresh and this screen finishes, so the
                        // grid's onCreate rebuilds its list from disk.
                        Intent intent1 = new Intent(DisplayImage.this, My_Creation_Activity.class);
                        startActivity(intent1);
                        d.dismiss();
                        finish();
                    }
                });
                TextView no = d.findViewById(R.id.noo);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
            }
        });

        context = getApplicationContext();
    }

    /**
     * Same banner setup as the cropper screen: the size from getAdSize is set before loadAd.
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
     * Screen width in dp for the adaptive banner; for example 720 px at density 2.0 gives 360 dp.
     */
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }
}
