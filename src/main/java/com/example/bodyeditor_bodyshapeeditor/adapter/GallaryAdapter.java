/*
 * A grid adapter over image file paths. Each cell loads a center-cropped thumbnail with Glide and,
 * when tapped, opens DisplayImage for that path. The path list lives in a static field, so all
 * instances and any code reading GallaryAdapter.imagegallary share it, and building a new adapter
 * replaces it. shareImage works on its own: it scans one file and then offers it through a share
 * chooser.
 */
package com.example.bodyeditor_bodyshapeeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fenleto.mar.make.me.slimview.R;

import com.bumptech.glide.Glide;
import com.example.bodyeditor_bodyshapeeditor.activities.DisplayImage;

import java.util.ArrayList;

public class GallaryAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show up here once the data set is refreshed.
     */
    public static ArrayList<String> imagegallary = new ArrayList<>();
    MediaMetadataRetriever metaRetriever;
    private Activity activity;
    Context context;
    private int imageSize;
    View vi;
    SparseBooleanArray mSparseBooleanArray;

    public GallaryAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        imagegallary = paths;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());

    }

    public GallaryAdapter(Context context) {
    }

    public int getCount() {
        return imagegallary.size();
    }

    /**
     * Returns the position as an Integer, not the path. Code that needs the path reads
     * imagegallary.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflation and findViewById run only when no recycled view is given. A recycled cell reuses
     * the holder kept in its tag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.details_list_img, parent, false);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(activity).load(imagegallary.get(position)).centerCrop().into(holder.imgIcon);
        System.gc();

        // The listener is set again on every bind, so on a recycled view the captured position
        // matches the row now shown.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, DisplayImage.class);
                intent.putExtra("filepath", imagegallary.get(position));
                intent.putExtra("position", position);
                // The result comes back to the host activity's onActivityResult with request code
                // 1.
                activity.startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    /**
     * The chooser is started only in the scan callback, because the content URI it sends comes
     * from the completed scan.
     */
    public void shareImage(String name, String url) {
        MediaScannerConnection.scanFile(this.activity, new String[]{url}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, name);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

    static class ViewHolder {
        ImageView imgDelete;
        ImageView imgIcon;
        ImageView imgShare;
    }
}
