/*
 * Shows albums as a simple list of rounded thumbnails with titles, each opening ImageShowActivity
 * on tap. onCreateViewHolder and onBindViewHolder just forward to the public createHolder and
 * bindHolder. Those methods find the views and fill them from the items copy kept by BaseAdapter.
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
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;
import com.zenronix.image.ui.ImageShowActivity;

import java.util.List;

public class GalleryAdapterLike extends BaseAdapter<RecyclerView.ViewHolder, AlbumBean> {

    private LayoutInflater inflater;
    private Context context;
    private int layoutId;

    public GalleryAdapterLike(Context context, List<AlbumBean> images, int layoutId) {
        super(images);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds holders through createHolder, so
        // every holder is this ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    /**
     * Every view type inflates the same layoutId. The views are looked up once here and stored on
     * the holder, so binding does no id searches.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.imageView = view.findViewById(R.id.main_recyclerViewtuijian_item_img);
        holder.titleText = view.findViewById(R.id.main_recyclerViewtuijian_item_text);
        return holder;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        // Glide shows the placeholder while loading and center-crops the thumbnail to fill the
        // view.
        Glide.with(context).load(items.get(position).getThumbnailUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                .into(holder.imageView);
        holder.titleText.setText(items.get(position).getName());
        // Opens ImageShowActivity with the album under "ranking". The position is captured when
        // bound.
        holder.imageView.setOnClickListener((view) -> context.startActivity(new Intent(context, ImageShowActivity.class).putExtra("ranking", items.get(position))));

    }

    /**
     * Plain holder whose fields are filled by createHolder, not by its own constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView titleText;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
