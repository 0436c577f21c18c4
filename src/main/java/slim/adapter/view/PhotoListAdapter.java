/*
 * Shows one album's photos as a grid of thumbnails that ImageLoader loads from file paths. A tap
 * appends the photo to the shared Utils.uri list and sets Utils.selected to the list's new length.
 * It then writes that count into FolderImageActivity's static selectedIm label and calls the
 * activity's passImage, so that label must be set before any tap.
 */
package slim.adapter.view;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import fenleto.mar.make.me.slimview.FolderImageActivity;
import fenleto.mar.make.me.slimview.R;
import fenleto.mar.make.me.slimview.Utils;

/**
 * The photo grid of FolderImageActivity. A tap picks the photo into Utils.uri and opens the
 * cropper.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.Holder> {
	private final FolderImageActivity activity;
	private final ImageLoader imageLoader;
	private final ArrayList<String> photos = new ArrayList<String>();

	public PhotoListAdapter(FolderImageActivity activity, ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	/** Adds file paths (not URIs). */
	public void addAll(List<String> paths) {
		int start = photos.size();
		photos.addAll(paths);
		// Only the appended range is announced, so cells already on screen stay bound.
		notifyItemRangeInserted(start, paths.size());
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo, parent, false);
		final Holder holder = new Holder(cell);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				// A cell whose position is pending or already removed ignores the tap.
				if (position == RecyclerView.NO_POSITION)
					return;
				// The bare path: CropActivity decodes uri.toString() as a file path.
				Utils.uri.add(Uri.parse(photos.get(position)));
				// The count follows the list length, so a photo tapped twice is added and counted
				// twice.
				Utils.selected = Utils.uri.size();
				FolderImageActivity.selectedIm.setText(Utils.selected + "");
				activity.passImage();
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		imageLoader.displayImage("file://" + photos.get(position), holder.thumb);
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView thumb;

		Holder(View cell) {
			super(cell);
			thumb = (ImageView) cell.findViewById(R.id.photo_thumb);
		}
	}
}
