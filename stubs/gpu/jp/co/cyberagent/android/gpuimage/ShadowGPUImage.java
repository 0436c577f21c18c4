// Stand-in for GPUImage's GPU renderer, used by the tests only: Robolectric has no OpenGL ES or EGL,
// so this Robolectric shadow skips the GL set-up and "renders" by handing back a copy of the image,
// filter not applied. It keeps the filters it was asked to render in `rendered`, in order.
// Register with @Config(shadows = ShadowGPUImage.class,
// instrumentedPackages = "jp.co.cyberagent.android.gpuimage").
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {
	public static final List<GPUImageFilter> rendered = new ArrayList<>();
	private Bitmap image;
	private GPUImageFilter filter;

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied() {
		rendered.add(filter);
		return image.copy(Bitmap.Config.ARGB_8888, true);
	}
}
