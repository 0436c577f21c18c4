/*
 * Supplies a grid with one square thumbnail for each image file path in f. Each bind reuses the
 * row view's holder or inflates row_item, then decodes the whole file and crops it to a 128-pixel
 * square.
 */
package fenleto.mar.make.me.slimview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
	Context context;
	File[] listFile;

	/**
	 * Static and replaced by each full constructor. An adapter made with only a context takes the
	 * newest adapter's list as its own f.
	 */
	static ArrayList<String> f1 = new ArrayList<String>();
	ArrayList<String> f = new ArrayList<String>();
	LayoutInflater inflater;
	String applicationname;
	int width;
	int height;
	int j;
	final int THUMBSIZE = 128;

	public CustomAdapter(Context c) {
		context = c;
		f = f1;
	}

	/**
	 * Also makes f the shared static list; width and height are each a third of the screen width.
	 */
	public CustomAdapter(Context context, ArrayList<String> f, int j) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.f = f;
		CustomAdapter.f1 = f;
		this.j = j;
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		width = screen_width / 3;
		height = width;
	}

	@Override
	public int getCount() {
		return f.size();
	}

	@Override
	public String getItem(int position) {
		return f.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView imageview;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view already carries its ViewHolder in its tag, so only a new view is
		// inflated and tagged.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			vi = inflater.inflate(R.layout.row_item, null);
			holder.imageview = (ImageView) vi.findViewById(R.id.grid_item);

			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			vi.setTag(holder);
		}

		ViewHolder v1 = (ViewHolder) vi.getTag();

		String selectedImagePath = f.get(position);

		// The file is decoded at full size on each bind; extractThumbnail scales and centre-crops
		// it to a THUMBSIZE square, and FIT_XY then stretches that to the cell.
		Bitmap myBitmap = BitmapFactory.decodeFile(selectedImagePath);
		Bitmap ThumbImage = ThumbnailUtils
				.extractThumbnail(myBitmap, THUMBSIZE, THUMBSIZE);

		v1.imageview.setImageBitmap(ThumbImage);
		return vi;
	}

}
