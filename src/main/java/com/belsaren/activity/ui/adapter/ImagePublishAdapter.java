/*
 * Backs a grid of picked local image paths, followed by one add tile while the list does not hold
 * exactly four images. Callers swap the whole list through updateListView, which triggers a
 * redraw. getView draws file-backed thumbnails with Glide and draws the add tile from a fixed
 * drawable.
 */
package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;

import java.io.File;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    /**
     * May be null, which every method here treats as an empty list.
     */
    private List<String> list;
    private Context context;

    public ImagePublishAdapter(Context context, List<String> list) {
        this.context=context;
        this.list=list;
    }


    /**
     * 更新gridview
     *
     */
    public void updateListView(List<String> list) {
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list gives 1 cell, the add tile only. Exactly four images give 4 cells with no
        // add tile. Any other size gives size plus one; for example, two images give three cells
        // with the add tile last.
        return list == null ? 1:list.size()==4?4:list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add tile position.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish, null);
        ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
        // The add tile sits at the index equal to the list size. With four images the count is
        // four, so no position reaches it.
        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.drawable.sub);
            view.findViewById(R.id.item_grid_add).setVisibility(View.VISIBLE);
        } else {
            String item = list.get(position);
            Glide.with(context).load(new File(item))
                    .centerCrop()
                    .placeholder(R.drawable.error)
                    .into(imageIv);
        }
        return view;
    }


    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }

}
