/*
 * Lists gallery albums in a one-column grid and hands a chosen album on to FolderImageActivity.
 * onCreate sets up the shared ImageLoader before it builds the list, because the AlbumListAdapter
 * receives that loader when it is constructed. The album data comes from
 * MediaGalleryController.videoAlbumsSorted, which this class reads but never fills. The adapter is
 * given this activity, and selectAlbumData passes the choice on through static fields on Utils and
 * then closes this screen.
 */
package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenleto.android.view.GridRecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import slim.adapter.view.AlbumListAdapter;

import spring.medial.controler.ApplicationLoader;
import spring.medial.controler.MediaGalleryController;

public class PhotoDisplayActivity extends Activity {

	ImageView backImage;
	static int i = 0;
	TextView t1;
	AdMobHandler handler;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_photo);
		backImage = (ImageView) findViewById(R.id.backImage);
		t1 = (TextView) findViewById(R.id.textView1);

		handler = new AdMobHandler(this);
		handler.show_banner();
		Typeface face = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		t1.setTypeface(face);
		// Must run before initRecyclerViewAlbum, since the adapter is constructed with imageLoader
		// and would otherwise receive null.
		initImageLoader();
		initRecyclerViewAlbum();

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initRecyclerViewAlbum() {

		GridRecyclerView recyclerViewalbum = (GridRecyclerView) findViewById(R.id.recycler_album);
		recyclerViewalbum.setVisibility(View.VISIBLE);
		// With one column the grid lays out as a plain vertical list.
		int numColumns = 1;
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, numColumns);

		recyclerViewalbum.setLayoutManager(layoutManager);
		RecyclerView.Adapter<?> listAdapterAlbum = new AlbumListAdapter(this, imageLoader);
		recyclerViewalbum.setAdapter(listAdapterAlbum);
		((AlbumListAdapter) listAdapterAlbum).addAll(MediaGalleryController.videoAlbumsSorted);
	}

	/**
	 * The selection travels only through these Utils fields, since the intent carries no extras.
	 * Calling finish removes this list from the back stack, so going back from FolderImageActivity
	 * skips it.
	 */
	public void selectAlbumData(int position, String buckname, int i,String imagpath) {
		Intent intent = new Intent(PhotoDisplayActivity.this, FolderImageActivity.class);
		Utils.albumPosition = position;
		Utils.bucketName = buckname;
		Utils.totalimg = i;
		Utils.imgPath = imagpath;
		startActivity(intent);
		finish();
	}

	private void initImageLoader() {
		// Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel instead
		// of four for ARGB_8888), and faded in over 400 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		// WeakMemoryCache holds bitmaps through weak references, so garbage collection can empty
		// the memory cache when memory runs low.
		ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		imageLoader.init(imageLoaderConfig);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
