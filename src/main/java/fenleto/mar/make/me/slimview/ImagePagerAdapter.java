/*
 * Feeds a ViewPager from a list of ImageViews that are already built. instantiateItem attaches the
 * view at a position to the pager and returns that same view as the page key, so isViewFromObject
 * can match by identity. destroyItem detaches the view so it can be added again later.
 */
package fenleto.mar.make.me.slimview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages over a fixed list of ImageViews, one view per page.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final List<ImageView> images;

	public ImagePagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = images.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
