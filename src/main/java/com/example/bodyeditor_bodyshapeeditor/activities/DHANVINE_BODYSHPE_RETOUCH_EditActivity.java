/*
 * Lets the user reshape a photo, loaded from the file path passed in the launching intent, with
 * four seek-bar edits: lengthening a horizontal band, narrowing a vertical band, and two pairs of
 * bulge distortions placed by markers. A refine mode adds a bulge wherever the user taps. The
 * option buttons set operation and reset the seek bar, and onProgressChanged rebuilds the preview
 * from the committed bitmap temp for the chosen operation, so a slider value is absolute rather
 * than added to the last one. The done button and onBackPressed follow one rule: while the seek
 * bar row or the touch overlay is visible, done commits the displayed bitmap into temp and back
 * restores temp; otherwise done writes temp to external storage and opens PreviewActivity. Edits
 * read temp, so they depend on LoadBitmap, which starts after onCreate, having set it.
 */
package com.example.bodyeditor_bodyshapeeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import fenleto.mar.make.me.slimview.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.bodyeditor_bodyshapeeditor.AdRequestHandler_Fb;
import com.example.bodyeditor_bodyshapeeditor.BitmapUtils;
import com.example.bodyeditor_bodyshapeeditor.view.MovableView;
import com.example.bodyeditor_bodyshapeeditor.view.MovableView1;
import com.example.bodyeditor_bodyshapeeditor.view.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/* This activity contains all the modification modules. Like body height,slimming,enhance and
 hips*/
public class    DHANVINE_BODYSHPE_RETOUCH_EditActivity extends Activity {

    /*original- represent the original reference of the image path*/
    public Bitmap original, temp, tempEdit;
    /**
     * Container whose current width and height are passed to BitmapUtils.resize when the image
     * loads, and whose width is passed again when the height edit resizes its result.
     */
    public FrameLayout frame;

    /*right curve represent the
     * right hips adjustment option.
     * */
    public LinearLayout right_curve;

    /**
     * left_curve and right_curve are the two hip markers; their layout margins and sizes set the
     * bulge centers. linear_seekbar is the seek bar row, and its visibility is one of the two
     * checks that done and back use to decide whether an edit is open.
     */
    public LinearLayout left_curve, linear_seekbar;
    /**
     * Holds the upper and downer markers for the height edit; it is hidden as soon as the slider
     * moves and is reopened by img_more_tall.
     */
    public FrameLayout frame_increase_height;
    /**
     * Option list, shown while no edit is open and hidden while one is.
     */
    public HorizontalScrollView horizontal_options;
    /**
     * frame_slim holds the left and right markers for the slim edit; frame_content is sized to the
     * loaded bitmap and, on back, to temp's height.
     */
    public FrameLayout frame_slim, frame_content;
    /*movable view  for slimming and body height option*/
    public MovableView upper, downer;
    /*left and right markers for the slimming option*/
    public MovableView1 left, right;
    /*for seekbar*/
    public SeekBar seekBar;
    /*for image path*/
    public String imagePath;
    /*image view for final result and for the side arrow options*/
    public ImageView img_edit, img_show_original, img_more_slim, img_more_tall;
    /*for enhancement stickers*/
    public StickerView sticker, sticker1;
    /**
     * Touch-down point on the refine overlay, kept until ACTION_UP applies the bulge there.
     */
    public float downx, downy;
    /**
     * Gate for onProgressChanged: the slider mode buttons clear it while they reset the seek bar
     * so the reset itself runs no edit, then set it again.
     */
    boolean change;
    /**
     * Current edit: 0 height, 1 enhance, 2 slim, 3 hips. It stays -1 until a mode button is
     * pressed, and at -1 the plus and minus buttons and onProgressChanged do nothing.
     */
    int operation = -1;
    private Typeface montserrat;
    private TextView txt_header;
    /**
     * Created in onCreate, asked there to request an interstitial, and shown on each done press.
     */
    AdRequestHandler_Fb adhandler_fb;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Size of the bitmap set by LoadBitmap; the height and slim branches log it next to each new
     * result.
     */
    int imgOriginalWidth;
    int imgOriginalHeight;


    /**
     * Builds a banner request carrying a test-device id and loads it into adView at the adaptive
     * size from getAdSize. adView must already exist and be in its container, as onCreate arranges
     * before calling this.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Adaptive banner width is given in density-independent pixels, so the screen width in pixels
     * is divided by the density.
     */
    public AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 2.75 is 392.7, which gives 392.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Path of the picture to edit; LoadBitmap reads it later on its worker thread.
        imagePath = getIntent().getStringExtra("imagePath");
        // The layout has to be set before any of the findViewById calls below.
        setContentView(R.layout.dhanvine_bodyshpe_retouch_activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*start fbad*/
        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(), DHANVINE_BODYSHPE_RETOUCH_EditActivity.this);
        // The interstitial is requested here and shown later by the done button.
        adhandler_fb.requestIntrestial_handler(getApplicationContext());
        /*end fbad*/

        //start admob
        adContainerView = findViewById(R.id.ad_view_container);
        // Step 1 - Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // The AdView goes into its container before loadBanner sets its size and starts loading.
        adContainerView.addView(adView);
        loadBanner();
        //end admob

        //Header text

        txt_header = findViewById(R.id.txt_header);
        montserrat = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        txt_header.setTypeface(montserrat);

        linear_seekbar = findViewById(R.id.linear_seekbar);
        left_curve = findViewById(R.id.left_curve);
        right_curve = findViewById(R.id.right_curve);
        horizontal_options = findViewById(R.id.horizontal_options);
        img_edit = findViewById(R.id.img_edit);
        img_show_original = findViewById(R.id.img_show_original);
        // Press-and-hold comparison. This listener consumes every event, so the click listener
        // below runs only through the performClick call on ACTION_UP.
        img_show_original.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Snapshot of what is on screen, including any uncommitted slider or
                        // refine edit, so that release can put it back; meanwhile temp, the last
                        // committed bitmap, is shown.
                        tempEdit = ((BitmapDrawable) img_edit.getDrawable()).getBitmap();
                        img_show_original.setImageResource(R.drawable.flip);
                        img_edit.setImageBitmap(temp);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.performClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_show_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_show_original.setImageResource(R.drawable.flip);
                // Restores the snapshot taken on ACTION_DOWN, which ends the comparison.
                img_edit.setImageBitmap(tempEdit);
            }
        });
        /*arrows that reopen the slim and height frames*/
        img_more_slim = (ImageView) findViewById(R.id.img_more_slim);
        img_more_tall = (ImageView) findViewById(R.id.img_more_tall);
        //enhancement markers
        sticker = findViewById(R.id.sticker);
        sticker1 = findViewById(R.id.sticker1);
        sticker1.translatex = 150;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, decodeResource keeps the marker drawable at its pixel size instead of
        // scaling it for screen density.
        options.inScaled = false;
        sticker.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.breast_circle_for_expand, options));
        sticker1.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.breast_circle_for_expand, options));
        frame = findViewById(R.id.frame);
        frame_content = findViewById(R.id.frame_content);

        /*for adding the values in seekbar*/
        findViewById(R.id.img_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raising change lets onProgressChanged act on the new value. The step is 5 for
                // height and slim and 2 for enhance and hips. setProgress clamps to the max set by
                // the mode button, so for hips (max 5), presses from 1 give 3, then 5, then stay
                // at 5.
                change = true;
                switch (operation) {
                    case 0:
                        seekBar.setProgress(seekBar.getProgress() + 5);
                        break;
                    case 1:
                        seekBar.setProgress(seekBar.getProgress() + 2);
                        break;
                    case 2:
                        seekBar.setProgress(seekBar.getProgress() + 5);
                        break;
                    case 3:
                        seekBar.setProgress(seekBar.getProgress() + 2);
                        break;
                }
            }
        });
        // for decreasing the values in  btn minus
        findViewById(R.id.img_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps downward; setProgress stops at 0.
                change = true;
                switch (operation) {
                    case 0:
                        seekBar.setProgress(seekBar.getProgress() - 5);
                        break;
                    case 1:
                        seekBar.setProgress(seekBar.getProgress() - 2);
                        break;
                    case 2:
                        seekBar.setProgress(seekBar.getProgress() - 5);
                        break;
                    case 3:
                        seekBar.setProgress(seekBar.getProgress() - 2);
                        break;
                }
            }
        });
        /*for  saving the edited image and move to preview activity*/
        findViewById(R.id.img_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is shown on every press, before either branch runs.
                adhandler_fb.showInterstitial();
                /*done for movable Views like body height adjust,body slim adjust*/
                if (linear_seekbar.getVisibility() == View.VISIBLE || findViewById(R.id.touch).getVisibility() == View.VISIBLE) {
                   /* keep the current edit, hide the editing controls and show the option list again*/
                    findViewById(R.id.touch).setVisibility(View.INVISIBLE);
                    /*  here we temporary store the image which is in image view*/
                    temp = ((BitmapDrawable) img_edit.getDrawable()).getBitmap();
                    linear_seekbar.setVisibility(View.INVISIBLE);
                    img_edit.setImageBitmap(temp);
                    horizontal_options.setVisibility(View.VISIBLE);
                    sticker.setVisibility(View.INVISIBLE);
                    sticker1.setVisibility(View.INVISIBLE);
                    frame_slim.setVisibility(View.INVISIBLE);
                    frame_increase_height.setVisibility(View.INVISIBLE);
                    img_more_tall.setVisibility(View.INVISIBLE);
                    img_more_slim.setVisibility(View.INVISIBLE);
                    right_curve.setVisibility(View.INVISIBLE);
                    left_curve.setVisibility(View.INVISIBLE);
                    img_show_original.setVisibility(View.INVISIBLE);
                }
                /*After save the image save the image to the storage and move to the preview activity show the image to user*/
                else {
                    /*for edited bitmap stored in temp variable which is saved */
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
                    File dir = new File(path);
                    dir.mkdirs();
                    Random random = new Random();
                    // The file name is a random int, which may be negative, for example
                    // -1042.jpeg. If a file of that name exists, createNewFile leaves it and the
                    // stream below overwrites it.
                    String file_path = path + "/" + random.nextInt() + ".jpeg";
                    File file = new File(file_path);
                    try {
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        // Only the committed temp is written, at JPEG quality 100.
                        temp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        // PreviewActivity gets the new file's absolute path and fromCreation set
                        // to false.
                        Intent in = new Intent(DHANVINE_BODYSHPE_RETOUCH_EditActivity.this, PreviewActivity.class);
                        in.putExtra("fromCreation", false);
                        in.putExtra("imagePath", file.getAbsolutePath());
                        startActivity(in);
                    } catch (Exception e) {
                        // Any failure while creating, writing or closing the file prints the
                        // trace, shows the error toast and keeps the user on this screen.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.error_saving_image, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /*on click listener for hidden arrow option which is near to the slim bar*/
        img_more_slim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the slim markers, which onProgressChanged hides as soon as the slim
                // slider moves.
                frame_slim.setVisibility(View.VISIBLE);
            }
        });

        /* on click listener for hidden arrow options which is near to the body resizer bar*/
        img_more_tall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the height markers, which onProgressChanged hides as soon as the height
                // slider moves.
                frame_increase_height.setVisibility(View.VISIBLE);
            }
        });

        /*back button*/
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so the on-screen back arrow first closes an open
                // edit, as the system back key does.
                onBackPressed();
            }
        });

        /*frame for body resize option*/
        frame_increase_height = findViewById(R.id.frame_increase_height);

        /*frame for body slim option*/
        frame_slim = findViewById(R.id.frame_slim);

        /*movable view for both upper and down line in body resize option*/
        upper = findViewById(R.id.upper);
        downer = findViewById(R.id.downer);

        /*movable view for left and right to operate*/
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        /*for seekbar*/
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean change) {
                /*if we change the image than we perform operations*/
                if (DHANVINE_BODYSHPE_RETOUCH_EditActivity.this.change) {
                    switch (operation) {
                        /*the case is for the height extension*/
                        case 0:
                            try {
                                // Height markers are hidden while the result shows. Each call
                                // rebuilds the output from temp, so moving the slider from 20 to
                                // 25 gives temp's height plus 25 rows, not plus 45.
                                frame_increase_height.setVisibility(View.INVISIBLE);
                                /*our desired image height will be as the increase in size so we take the committed
                                 * image temp's height, not the grown img view's, and width as the existing image width*/

                                Bitmap bitmap = Bitmap.createBitmap(img_edit.getWidth(), temp.getHeight() + progress, Bitmap.Config.RGB_565);
                                /*canvas for which and modification will perform*/
                                Canvas canvas = new Canvas(bitmap);
                                /*for scaling  the image bitmap which is to be modified*/
                                Bitmap source = Bitmap.createScaledBitmap(temp, img_edit.getWidth(), temp.getHeight(), false);

                                Log.d("uppertop", "" + upper.getTop());
                                Log.d("uppertop", "" + (upper.getTop() - progress));

                                // Rows from 0 down to the top of upper are copied unchanged.
                                // Marker view positions are used directly as row numbers in
                                // source, which is temp stretched to img_edit's width at its own
                                // height. For example, upper at 300 leaves 300 untouched rows.
                                Bitmap above = Bitmap.createBitmap(source, 0, 0, img_edit.getWidth(), upper.getTop(), new Matrix(), true);
                                Log.d("upperBitmap", "" + above.getWidth());
                                Log.d("upperBitmap", "" + above.getHeight());

                            canvas.drawBitmap(above, 0, 0, new Paint());

                                // Rows below the bottom edge of downer are copied unchanged and
                                // drawn progress rows lower. For example, with downer's bottom
                                // edge at 940 in a 1400-row temp, these 460 rows are drawn from y
                                // = 960 when progress is 20.
                                Bitmap below = Bitmap.createBitmap(source, 0, downer.getTop() + downer.getHeight(), img_edit.getWidth(), temp.getHeight() - (downer.getTop() + downer.getHeight()), new Matrix(), true);
                                canvas.drawBitmap(below, 0, downer.getTop() + downer.getHeight() + progress, new Paint());

                                // The band between the top of upper and the bottom of downer is
                                // stretched by progress rows. Its height works out to
                                // downer.getTop() + downer.getHeight() - upper.getTop(). For
                                // example, with upper at 300 and downer's bottom edge at 940, 640
                                // rows become 660 when progress is 20.
                                Bitmap band = Bitmap.createBitmap(source, 0, upper.getTop(), img_edit.getWidth(), temp.getHeight() - (temp.getHeight() - (downer.getTop() + downer.getHeight())) - upper.getTop(), new Matrix(), true);
                                canvas.drawBitmap(Bitmap.createScaledBitmap(band, source.getWidth(), band.getHeight() + progress, false), 0, upper.getTop(), new Paint());
                                // This is a preview only; temp changes when done is pressed.
                                img_edit.setImageBitmap(bitmap);
                                // layoutParams belongs to frame_content, and its height is set
                                // further down from the resized result.
                                ViewGroup.LayoutParams layoutParams = frame_content.getLayoutParams();

                                img_edit.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                if (imgOriginalHeight > bitmap.getHeight()) {

                                    int i = imgOriginalHeight - bitmap.getHeight();

                                } else {

                                    if (bitmap.getHeight() > imgOriginalHeight) {

                                        int i = imgOriginalHeight - bitmap.getHeight();
                                    }

                                }

                                // The target height is the committed temp's height plus progress,
                                // not the current view height, which the last step already grew.
                                int newHeight = temp.getHeight() + progress;

                                // The container height comes from the result of
                                // BitmapUtils.resize, given frame's width and the new height.
                                Bitmap resizedBitmap = BitmapUtils.resize(bitmap, frame.getWidth(), newHeight);

                                int height1 = resizedBitmap.getHeight();

                                layoutParams.height = height1;

                                Log.d("bitmapWidth", "" + bitmap.getWidth());
                                Log.d("originalWidth", "" + imgOriginalWidth);

                                Log.d("bitmapWidth", "" + bitmap.getWidth());
                                Log.d("originalWidth", "" + imgOriginalWidth);

                            } catch (Exception e) {
                                // An exception from any createBitmap call above, such as a marker
                                // rectangle reaching past source, is printed. The branch then
                                // stops before setImageBitmap, leaving the preview as it was.
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            float px;
                            /*for hips here we create a functions which work on bulge Distortion*/
                            GPUImage gpuImage = new GPUImage(DHANVINE_BODYSHPE_RETOUCH_EditActivity.this);
                            /*here we make the pointf for the center also*/
                            PointF center = new PointF();
                            float[] matrixValues = new float[9];
                            sticker.matrix.getValues(matrixValues);
                            /*translation of the sticker*/
                            float trans_x = matrixValues[Matrix.MTRANS_X];
                            float trans_y = matrixValues[Matrix.MTRANS_Y];
                            /*scaling of the sticker*/
                            float scale = matrixValues[Matrix.MSCALE_X];
                            float scale1 = matrixValues[Matrix.MSCALE_Y];

                            float center_x_at_image = (float) 188 * scale;
                            float center_y_at_image = (float) 188 * scale1;


                            if (center_x_at_image > trans_x / sticker.getWidth()) {
                                px = sticker.getWidth();
                            } else if (trans_x / sticker.getWidth() > center_x_at_image) {
                                px = sticker.getWidth();
                            }
                            int py;
                            if (center_y_at_image > trans_y / sticker.getHeight()) {
                                py = sticker.getHeight();
                            } else if (trans_y / sticker.getHeight() > center_y_at_image) {
                                py = sticker.getHeight();
                            }

                            // Both hip bulges use half of left_curve's height for the vertical
                            // offset, each added to its own marker's top margin.
                            int image_center_y_Scale = left_curve.getHeight() / 2;

                            // A bulge center is a marker's middle in img_edit, given as a 0 to 1
                            // fraction of img_edit's size, which is the form the GPUImage filter
                            // center takes. For example, leftMargin 100 and width 120 in an
                            // 800-wide view give (100 + 60) / 800 = 0.2; the width / 2 is integer
                            // division.
                            float center_x_at_image_bitmap_1 = ((float) ((ViewGroup.MarginLayoutParams) left_curve.getLayoutParams()).leftMargin + left_curve.getWidth() / 2) / (float) img_edit.getWidth();

                            float center_y_at_image_bitmap_1 = (((ViewGroup.MarginLayoutParams) left_curve.getLayoutParams()).topMargin + (float) image_center_y_Scale) / (float) img_edit.getHeight();


                            center.x = center_x_at_image_bitmap_1;
                            center.y = center_y_at_image_bitmap_1;
                            // The first bulge is applied to temp, so each slider value replaces
                            // the previous preview rather than adding to it.
                            gpuImage.setImage(temp);
                            GPUImageBulgeDistortionFilter filter = new GPUImageBulgeDistortionFilter();

                            filter.setCenter(center);
                            // Radius is progress / 10. With the hips max of 5 it runs from 0 to
                            // 0.5, the starting progress of 1 gives 0.1, and progress 3 gives 0.3.
                            // Scale stays fixed at 0.1.
                            float hipsRadius = (float) (progress * 10) / (float) 100;

                            filter.setRadius(hipsRadius);
                            filter.setScale(0.1f);
                            gpuImage.setFilter(filter);
                            // The first bulge is rendered into leftBulged before center is
                            // overwritten for the second curve. The second filter then runs on that
                            // result, so both bulges end up in one image.
                            Bitmap leftBulged = gpuImage.getBitmapWithFilterApplied();
                            // Second center, from right_curve's margins and width by the same
                            // formula.
                            float image_center_x_scale_2 = ((float) ((ViewGroup.MarginLayoutParams) right_curve.getLayoutParams()).leftMargin + right_curve.getWidth() / 2) / (float) img_edit.getWidth();
                            float image_center_y_scale_2 = (((ViewGroup.MarginLayoutParams) right_curve.getLayoutParams()).topMargin + (float) image_center_y_Scale) / (float) img_edit.getHeight();

                            center.x = image_center_x_scale_2;
                            center.y = image_center_y_scale_2;

                            GPUImageBulgeDistortionFilter filter1 = new GPUImageBulgeDistortionFilter();
                            gpuImage.setImage(leftBulged);
                            filter1.setCenter(center);
                            filter1.setRadius(hipsRadius);
                            filter1.setScale(0.1f);
                            gpuImage.setFilter(filter1);
                            // This is a preview only; done copies it into temp.
                            img_edit.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                            break;

                        /*if we take the operation of slim body */
                        case 2:
                            try {
                                // Slim markers are hidden while the result shows. The output is
                                // temp's width by img_edit's height, rebuilt from temp on every
                                // call.
                                frame_slim.setVisibility(View.INVISIBLE);
                                Bitmap bitmap = Bitmap.createBitmap(temp.getWidth(), img_edit.getHeight(), Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(bitmap);
                                Bitmap source = Bitmap.createScaledBitmap(temp, temp.getWidth(), temp.getHeight(), false);
                                Log.d("uppertop", "" + upper.getTop());
                                Log.d("uppertop", "" + (upper.getTop() - progress));
                                // Left strip: columns 0 up to left's left edge plus progress,
                                // stretched progress wider and drawn at x 0. With left at 200 and
                                // progress 20, columns 0 to 219 fill 0 to 239. Marker positions
                                // serve directly as bitmap columns, and every strip spans
                                // img_edit's height.
                                Bitmap leftStrip = Bitmap.createBitmap(source, 0, 0, left.getLeft() + progress, img_edit.getHeight(), new Matrix(), true);
                                Log.d("upperBitmap", "" + leftStrip.getWidth());
                                Log.d("upperBitmap", "" + leftStrip.getHeight());
                                leftStrip = Bitmap.createScaledBitmap(leftStrip, leftStrip.getWidth() + progress, leftStrip.getHeight(), true);
                                canvas.drawBitmap(leftStrip, 0, 0, new Paint());

                                // Right strip: columns from right's right edge to img_edit's
                                // width, stretched progress wider and drawn starting progress
                                // columns left of that edge. With the edge at 600 in an 800-wide
                                // view and progress 20, 200 columns become 220, drawn at 580 to
                                // 799.
                                Bitmap rightStrip = Bitmap.createBitmap(source, right.getLeft() + right.getWidth(), 0, img_edit.getWidth() - (right.getLeft() + right.getWidth()), img_edit.getHeight(), new Matrix(), true);
                                rightStrip = Bitmap.createScaledBitmap(rightStrip, rightStrip.getWidth() + progress, rightStrip.getHeight(), true);

                                canvas.drawBitmap(rightStrip, right.getLeft() + right.getWidth() - progress, 0, new Paint());
                                // Center strip: columns between left's left edge and right's right
                                // edge, squeezed progress narrower and drawn from left + progress.
                                // In the example, 400 columns become 380 at 220 to 599. It is
                                // drawn last, so it covers the overlaps with the other strips at
                                // 220 to 239 and 580 to 599.
                                Bitmap centerStrip = Bitmap.createBitmap(source, left.getLeft(), 0, img_edit.getWidth() - (img_edit.getWidth() - (right.getLeft() + right.getWidth())) - (left.getLeft()), img_edit.getHeight(), new Matrix(), true);
                                centerStrip = Bitmap.createScaledBitmap(centerStrip, centerStrip.getWidth() - progress, source.getHeight(), false);
                                canvas.drawBitmap(centerStrip, left.getLeft() + progress, 0, new Paint());
                                // This is a preview only; done copies it into temp.
                                img_edit.setImageBitmap(bitmap);
                                frame_content.getLayoutParams();

                                img_edit.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                if (imgOriginalHeight > bitmap.getHeight()) {

                                    int i = imgOriginalHeight - bitmap.getHeight();

                                } else {

                                    if (bitmap.getHeight() > imgOriginalHeight) {

                                        int i = imgOriginalHeight - bitmap.getHeight();
                                    }

                                }

                                Log.d("bitmapWidth", "" + bitmap.getWidth());
                                Log.d("originalWidth", "" + imgOriginalWidth);


                            } catch (Exception e) {
                                // An exception from any createBitmap call above, such as a strip
                                // reaching past source, is printed, and the preview keeps its last
                                // image.
                                e.printStackTrace();
                            }

                            break;

                        /*case of enhancement*/
                        case 1:
                            /*here we work on bulge ditortion bulge functions for the enhancement stickers*/
                            GPUImage enhanceImage = new GPUImage(DHANVINE_BODYSHPE_RETOUCH_EditActivity.this);

                            /*here we make the pointf for the center also*/
                            PointF enhanceCenter = new PointF();

                            // Matrix of the first sticker marker; its translation and scale give
                            // the first bulge center.
                            float[] stickerValues = new float[9];

                            /*here we get the position for the center of the first sticker*/
                            sticker.matrix.getValues(stickerValues);

                            /*translation of the sticker*/
                            float trans_x_values = stickerValues[Matrix.MTRANS_X];

                            float trans_y_value = stickerValues[Matrix.MTRANS_Y];

                            /*scaling of the sticker*/
                            float scale_x = stickerValues[Matrix.MSCALE_X];
                            float scale_y = stickerValues[Matrix.MSCALE_Y];

                            float center_x_at_sticker = (float) 188 * scale_x;

                            float center_y_at_sticker = (float) 188 * scale_y;


                            if (center_x_at_sticker > trans_x_values / sticker.getWidth()) {
                                px = sticker.getWidth();
                            } else if (trans_x_values / sticker.getWidth() > center_x_at_sticker) {
                                px = sticker.getWidth();
                            }

                            int py_sticker;

                            if (center_y_at_sticker > trans_y_value / sticker.getHeight()) {
                                py_sticker = sticker.getHeight();
                            } else if (trans_y_value / sticker.getHeight() > center_y_at_sticker) {
                                py_sticker = sticker.getHeight();
                            }

                            // The center is the matrix translation plus half of 188 times the
                            // scale, as a fraction of the sticker view's size. With translation
                            // 100, scale 1 and an 800-wide view, x is (100 + 94) / 800 = 0.2425.
                            float center_x_scale_bitmap = (trans_x_values + center_x_at_sticker / 2) / (float) sticker.getWidth();

                            float center_y_scale_bitmap = (trans_y_value + center_y_at_sticker / 2) / (float) sticker.getHeight();

                            enhanceCenter.x = center_x_scale_bitmap;

                            enhanceCenter.y = center_y_scale_bitmap;


                            // Applied to temp, so each slider value redraws from the committed
                            // image.
                            enhanceImage.setImage(temp);
                            GPUImageBulgeDistortionFilter enhanceFilter = new GPUImageBulgeDistortionFilter();
                            enhanceFilter.setCenter(enhanceCenter);
                            // Radius is progress / 10. The enhance max of 3 gives at most 0.3; the
                            // starting value of 1 gives 0.1, but the button sets it without
                            // running an edit.
                            float enhanceRadius = (float) (progress * 10) / (float) 100;

                            enhanceFilter.setRadius(enhanceRadius);
                            enhanceFilter.setScale(0.1f);
                            enhanceImage.setFilter(enhanceFilter);
                            Bitmap stickerBulged = enhanceImage.getBitmapWithFilterApplied();
                            float[] sticker1Values = new float[9];
                            sticker1.matrix.getValues(sticker1Values);
                            float trans_x1 = sticker1Values[Matrix.MTRANS_X];
                            float trans_y1 = sticker1Values[Matrix.MTRANS_Y];
                            float scale_x1 = sticker1Values[Matrix.MSCALE_X];
                            float scale_y1 = sticker1Values[Matrix.MSCALE_Y];
                            float center_x_at_image_1 = (float) 188 * scale_x1;
                            float center_y_at_image_1 = (float) 188 * scale_y1;
                            // Second center, from sticker1's matrix and size by the same formula.
                            float center_x_scale1 = (trans_x1 + center_x_at_image_1 / 2) / (float) sticker1.getWidth();
                            float center_y_scale1 = (trans_y1 + center_y_at_image_1 / 2) / (float) sticker1.getHeight();
                            enhanceCenter.x = center_x_scale1;
                            enhanceCenter.y = center_y_scale1;
                            GPUImageBulgeDistortionFilter enhanceFilter1 = new GPUImageBulgeDistortionFilter();
                            // The second filter runs on the first result, so both bulges appear
                            // together; enhanceCenter is reused only after the first render has
                            // finished.
                            enhanceImage.setImage(stickerBulged);
                            enhanceFilter1.setCenter(enhanceCenter);
                            enhanceFilter1.setRadius(enhanceRadius);
                            enhanceFilter1.setScale(0.1f);
                            enhanceImage.setFilter(enhanceFilter1);

                            // This is a preview only; done copies it into temp.
                            img_edit.setImageBitmap(enhanceImage.getBitmapWithFilterApplied());
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*opetion for height button*/
        findViewById(R.id.btn_height).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_show_original.setVisibility(View.VISIBLE);
                /* we take height option as the operation which is performed*/
                operation = 0;
                // change is off while max and progress are reset, so the reset does not run a
                // height edit at progress 0. The height range is 0 to 50, in plus and minus steps
                // of 5.
                change = false;
                seekBar.setMax(50);
                seekBar.setProgress(0);
                frame_increase_height.setVisibility(View.VISIBLE);
                frame_slim.setVisibility(View.INVISIBLE);
                change = true;
                findViewById(R.id.touch).setVisibility(View.INVISIBLE);
                sticker.setVisibility(View.INVISIBLE);
                sticker1.setVisibility(View.INVISIBLE);
                linear_seekbar.setVisibility(View.VISIBLE);
                horizontal_options.setVisibility(View.INVISIBLE);
                img_more_slim.setVisibility(View.INVISIBLE);
                img_more_tall.setVisibility(View.VISIBLE);
                right_curve.setVisibility(View.INVISIBLE);
                left_curve.setVisibility(View.INVISIBLE);
            }
        });
        /*option for slim button*/
        findViewById(R.id.btn_slim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_show_original.setVisibility(View.VISIBLE);
                /* corresponding operation performed */

                operation = 2;
                // Slim range is 0 to 35, in plus and minus steps of 5, reset with change off.
                change = false;
                seekBar.setMax(35);
                seekBar.setProgress(0);
                frame_slim.setVisibility(View.VISIBLE);
                frame_increase_height.setVisibility(View.INVISIBLE);
                findViewById(R.id.touch).setVisibility(View.INVISIBLE);
                sticker.setVisibility(View.INVISIBLE);
                sticker1.setVisibility(View.INVISIBLE);
                linear_seekbar.setVisibility(View.VISIBLE);
                horizontal_options.setVisibility(View.INVISIBLE);
                img_more_slim.setVisibility(View.VISIBLE);
                img_more_tall.setVisibility(View.INVISIBLE);
                right_curve.setVisibility(View.INVISIBLE);
                left_curve.setVisibility(View.INVISIBLE);
                change = true;
            }
        });
        /*option for enhancement*/
        findViewById(R.id.btn_enhance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_show_original.setVisibility(View.VISIBLE);
                right_curve.setVisibility(View.INVISIBLE);
                left_curve.setVisibility(View.INVISIBLE);
                /*enhancement*/
                operation = 1;
                // Enhance range is 0 to 3, starting at 1; both sticker markers are shown for
                // placing the bulges.
                change = false;
                frame_increase_height.setVisibility(View.INVISIBLE);
                frame_slim.setVisibility(View.INVISIBLE);
                sticker.setVisibility(View.VISIBLE);
                sticker1.setVisibility(View.VISIBLE);
                findViewById(R.id.touch).setVisibility(View.INVISIBLE);
                seekBar.setMax(3);
                seekBar.setProgress(1);
                linear_seekbar.setVisibility(View.VISIBLE);
                horizontal_options.setVisibility(View.INVISIBLE);
                img_more_slim.setVisibility(View.INVISIBLE);
                img_more_tall.setVisibility(View.INVISIBLE);
                change = true;
            }
        });
        /*option for hips*/
        findViewById(R.id.btn_hips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_show_original.setVisibility(View.VISIBLE);

                operation = 3;
                // Hips range is 0 to 5, starting at 1; the two hip markers are shown further down.
                change = false;
                frame_increase_height.setVisibility(View.INVISIBLE);
                frame_slim.setVisibility(View.INVISIBLE);
                sticker.setVisibility(View.INVISIBLE);
                sticker1.setVisibility(View.INVISIBLE);
                findViewById(R.id.touch).setVisibility(View.INVISIBLE);
                seekBar.setMax(5);
                seekBar.setProgress(1);
                linear_seekbar.setVisibility(View.VISIBLE);
                horizontal_options.setVisibility(View.INVISIBLE);
                img_more_slim.setVisibility(View.INVISIBLE);
                img_more_tall.setVisibility(View.INVISIBLE);

                right_curve.setVisibility(View.VISIBLE);
                left_curve.setVisibility(View.VISIBLE);

                change = true;
            }
        });
        /*option for refine*/
        findViewById(R.id.btn_refine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refine leaves operation and the seek bar as they are and opens the touch
                // overlay. Its taps edit the displayed bitmap directly, and its visibility alone
                // counts as an open edit for done and back.
                img_show_original.setVisibility(View.VISIBLE);
                right_curve.setVisibility(View.INVISIBLE);
                left_curve.setVisibility(View.INVISIBLE);
                frame_increase_height.setVisibility(View.INVISIBLE);
                findViewById(R.id.touch).setVisibility(View.VISIBLE);
                sticker.setVisibility(View.INVISIBLE);
                img_more_slim.setVisibility(View.INVISIBLE);
                img_more_tall.setVisibility(View.INVISIBLE);
                frame_increase_height.setVisibility(View.INVISIBLE);
                frame_slim.setVisibility(View.INVISIBLE);
                change = true;
            }
        });
        /*for shown the final result in image view*/

        frame.postDelayed(new Runnable() {
            // Posted through frame, so LoadBitmap starts only after onCreate has returned; its
            // background step reads frame's width and height.
            @Override
            public void run() {
                /*here we create a bitmap task*/
                new LoadBitmap().execute();
            }
        }, 0);
        // Refine overlay: touch-down stores the point, and release applies a fixed bulge there
        // (radius 0.15, scale 0.1) to whatever img_edit shows. Taps therefore stack on each other
        // and on any uncommitted slider edit until done commits them. Returning true keeps the
        // rest of the gesture coming here.
        findViewById(R.id.touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downx = motionEvent.getX();
                        downy = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        GPUImage gpuImage = new GPUImage(DHANVINE_BODYSHPE_RETOUCH_EditActivity.this);
                        gpuImage.setImage(((BitmapDrawable) img_edit.getDrawable()).getBitmap());
                        GPUImageBulgeDistortionFilter filter = new GPUImageBulgeDistortionFilter();
                        PointF center = new PointF();
                        // The point becomes a fraction of img_edit's size: a touch at (400, 300)
                        // in an 800 by 600 view gives (0.5, 0.5).
                        center.x = downx / (float) img_edit.getWidth();
                        center.y = downy / (float) img_edit.getHeight();
                        filter.setCenter(center);
                        filter.setRadius(0.15f);
                        filter.setScale(0.1f);
                        gpuImage.setFilter(filter);
                        img_edit.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive sticky mode with hidden navigation is set again on every resume.
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /*added for back pressed*/
    @Override
    public void onBackPressed() {
        // While an edit is open, back discards it. The display returns to temp, frame_content's
        // height goes back to temp's height (undoing a height preview) and the option list comes
        // back. Only when nothing is open does the default back run.
        if (linear_seekbar.getVisibility() == View.VISIBLE || findViewById(R.id.touch).getVisibility() == View.VISIBLE) {
            findViewById(R.id.touch).setVisibility(View.INVISIBLE);
            linear_seekbar.setVisibility(View.INVISIBLE);
            right_curve.setVisibility(View.INVISIBLE);
            left_curve.setVisibility(View.INVISIBLE);
            img_edit.setImageBitmap(temp);
            frame_content.getLayoutParams().height = temp.getHeight();
            horizontal_options.setVisibility(View.VISIBLE);
            sticker.setVisibility(View.INVISIBLE);
            sticker1.setVisibility(View.INVISIBLE);
            frame_slim.setVisibility(View.INVISIBLE);
            frame_increase_height.setVisibility(View.INVISIBLE);
            img_more_tall.setVisibility(View.INVISIBLE);
            img_more_slim.setVisibility(View.INVISIBLE);
            img_show_original.setVisibility(View.INVISIBLE);
        } else
            super.onBackPressed();
    }

    /**
     * Scales bm to newWidth by newHeight with one matrix; 1000x500 to 500x500 gives factors 0.5
     * and 1.0. bm is recycled only when deleteBm is false, so a caller that still needs bm passes
     * true.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean deleteBm) {
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();
        float scaleWidth = ((float) newWidth / bitmapWidth);
        float scaleHeight = ((float) newHeight / bitmapHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        if (!deleteBm) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Decodes the picture off the main thread, and onPostExecute then publishes it on the main
     * thread.
     */
    class LoadBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(Void... voids) {

            try {

                // Glide's submit().get() blocks this worker thread until the decode finishes, and
                // the memory and disk caches are skipped, so the file is read fresh each time. If
                // this throws, the trace is printed and original keeps its earlier value, which is
                // null on the first load.
                original = Glide.with(getApplicationContext()).asBitmap().load(new File(imagePath)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).submit().get();

            } catch (Exception e) {

                e.printStackTrace();
            }

            // The result is original passed through BitmapUtils.resize with frame's current width
            // and height.
            return BitmapUtils.resize(original, frame.getWidth(), frame.getHeight());

        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed load leaves no bitmap: as in the cropper, say so and close the screen.
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "Error Loading Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            img_edit.setImageBitmap(bitmap);
            // The first loaded bitmap becomes the committed base that the height operation builds
            // from.
            temp = bitmap;


            // Fades img_edit to full opacity over 500 ms.
            img_edit.animate().alpha(1).setDuration(500);

            // Reference size, logged by the height and slim edits.
            imgOriginalWidth = bitmap.getWidth();
            imgOriginalHeight = bitmap.getHeight();

            Log.d("originalHeight", "" + imgOriginalHeight);
            Log.d("originalWidth", "" + imgOriginalWidth);
            // frame_content takes the bitmap's exact size; the edits read marker view positions as
            // bitmap pixels.
            frame_content.getLayoutParams().width = bitmap.getWidth();
            frame_content.getLayoutParams().height = bitmap.getHeight();
        }
    }

    /**
     * Scales bitmap to exactly newWidth by newHeight into a new ARGB_8888 bitmap with filtering,
     * without keeping the aspect ratio.
     */
    public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {

        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centered, and the canvas scales about the center. For example,
        // 400x200 into 800x400 gives ratios 2 and 2, draws at (200, 100), and scaling about (400,
        // 200) maps that to 0 to 800 by 0 to 400. Width / 2 is integer division, so odd sizes
        // shift by half a pixel.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }
}
