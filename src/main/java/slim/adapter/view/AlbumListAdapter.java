package slim.adapter.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import fenleto.mar.make.me.slimview.PhotoDisplayActivity;
import fenleto.mar.make.me.slimview.R;

import spring.medial.controler.MediaGalleryController.AlbumEntry;

/**
 * The album list of PhotoDisplayActivity: cover, name and photo count per row. A row click hands
 * the album to PhotoDisplayActivity.selectAlbumData.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Holder> {
	private final Activity activity;
	private final ImageLoader imageLoader;
	private final ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();

	public AlbumListAdapter(Activity activity, ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	public void addAll(List<AlbumEntry> entries) {
		int start = albums.size();
		albums.addAll(entries);
		// Announcing only the inserted range, starting at the old size, leaves existing rows
		// bound; for example 3 albums plus 2 new inserts positions 3 and 4.
		notifyItemRangeInserted(start, entries.size());
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album, parent, false);
		// Each created holder gets one listener, and the position is looked up at click time
		// because a recycled row can be showing a different album.
		final Holder holder = new Holder(row);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				// NO_POSITION is reported while an adapter change is pending or the row is being
				// removed; such a click is dropped instead of indexing the list with -1.
				if (position == RecyclerView.NO_POSITION)
					return;
				AlbumEntry album = albums.get(position);
				// Utils.imgPath is only read back as an ImageLoader URI (the folder screen's cover).
				((PhotoDisplayActivity) activity).selectAlbumData(position, album.bucketName,
						album.photos.size(), "file://" + album.coverPath);
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		AlbumEntry album = albums.get(position);
		holder.name.setText(album.bucketName);
		holder.count.setText(String.valueOf(album.photos.size()));
		imageLoader.displayImage("file://" + album.coverPath, holder.cover);
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView cover;
		final TextView name, count;

		Holder(View row) {
			super(row);
			cover = (ImageView) row.findViewById(R.id.album_cover);
			name = (TextView) row.findViewById(R.id.album_name);
			count = (TextView) row.findViewById(R.id.album_count);
		}
	}
}
