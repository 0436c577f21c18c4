/*
 * A grid adapter over image file paths that shows two square thumbnails per row, loaded from file
 * with a Glide crossfade. getView inflates and sizes a cell only when no recycled view is given,
 * and keeps its holder in the view tag. setData then binds the path at the requested position.
 */
package com.example.bodyeditor_bodyshapeeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fenleto.mar.make.me.slimview.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private android.content.Context context;
    private ArrayList<String> photosList;


    public PhotoAdapter(ArrayList<String> pathList, android.content.Context ctx) {

        photosList = pathList;
        context = ctx;

    }

    public int getCount() {

        return photosList.size();
    }

    public Object getItem(int i) {
        return photosList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View oldview, ViewGroup viewGroup) {
        // A new holder is made on every call, but it is dropped when a recycled view's tag holder
        // is used.
        ViewHolder viewHolder = new ViewHolder();
        if (oldview == null) {
            oldview = LayoutInflater.from(context).inflate(R.layout.grid_photos, null);
            setView(oldview, viewHolder);
            oldview.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) oldview.getTag();
        setData(i, viewHolder);
        return oldview;
    }


    private void setView(View view, ViewHolder viewHolder) {

        // Two square cells per row, leaving 25dp of spacing.
        int width = (int) ((context.getResources().getDisplayMetrics().widthPixels - (25.0F * context.getResources().getDisplayMetrics().density)) / 2.0F);

        // For example, a 1080 px screen at density 3 gives (1080 − 75) / 2 = 502.5, cast to 502.
        // Using it for both sides keeps each cell square.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
        view.setLayoutParams(param);
        viewHolder.img_images = view.findViewById(R.id.img_images);

    }

    private void setData(int i, ViewHolder viewHolder) {

        // The path is wrapped in a File, so the list must hold local file paths, not URI strings.
        Glide.with(context).load(new File(photosList.get(i))).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.img_images);

    }

    class ViewHolder {
        ImageView img_images;
    }
}
