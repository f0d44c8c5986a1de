/*
 * Shows a list of BaseHotAlbum items in a RecyclerView, one row per item, using a layout resource
 * chosen by the caller. Each row is built by inflating that layout and looking up an image view
 * and a title view by id. Binding loads the item's first picture into the image with Glide and
 * shows its name as the title. Tapping the image opens ImageShowActivity with the item's picture,
 * name and id as extras.
 */
package com.zenronix.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenronix.image.R;
import com.zenronix.image.base.BaseHotAlbum;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;
import com.zenronix.image.ui.ImageShowActivity;

import java.util.List;

/**
 * 画廊适配器
 */

public class GalleryAdapterTuijian extends RecyclerView.Adapter<GalleryAdapterTuijian.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so getItemCount reads its current size; the
     * RecyclerView only redraws after a notify call on this adapter.
     */
    private List<BaseHotAlbum> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Any layout passed here must contain views with both ids looked up in buildViewHolder.
     */
    private int layoutResId;

    public GalleryAdapterTuijian(Context context, List<BaseHotAlbum> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }
    /**
     * The ViewHolder constructor fills neither field, so the image and title are set here; a
     * layout missing either id leaves that field null.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.image = view.findViewById(R.id.main_recyclerViewtuijian_item_img);
        viewHolder.title = view.findViewById(R.id.main_recyclerViewtuijian_item_text);
        return viewHolder;
    }
    public void bindItem(ViewHolder holder, int position) {
        // centerCrop scales the picture to fill the image view and trims whatever overflows.
        Glide.with(context).load(items.get(position).getFirstPicture()).apply(new RequestOptions()
                .centerCrop()).into(holder.image);
        holder.title.setText(items.get(position).getName());
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The item is looked up again at click time, using the position that was passed to
                // bindItem.
                context.startActivity(new Intent(context, ImageShowActivity.class)
                        .putExtra("img", items.get(position).getFirstPicture())
                        .putExtra("name", items.get(position).getName())
                        .putExtra("id", items.get(position).getId()));
            }
        });
    }
    public class ViewHolder extends  RecyclerView.ViewHolder {
        RoundedImageView image;
        TextView title;
        public ViewHolder( View itemView) {
            super(itemView);
        }
    }
}
