/*
 * Shows albums as thumbnail-and-name rows that open ImageShowActivity with the album under
 * "ranking", and loads ads into some odd rows. Odd positions are typed 3 and even ones 2. Both
 * inflate layoutId, and the type only gates ad loading in onBindViewHolder.
 */
package com.zenronix.image.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ImageShowActivity;

import java.util.List;

public class GalleryAdapterFine extends BaseAdapter<RecyclerView.ViewHolder, AlbumBean> {

    private LayoutInflater inflater;
    private Activity activity;
    private String userId;
    private int layoutId;
    private View headerView;
    private int firstAdIndex = 1;
    /**
     * Adapter-wide ad counter. Each load uses the current value and increments it, and loads stop
     * above 6, so only 4, 5 and 6 are used: three ads in all.
     */
    private int adCounter = 4;

    public GalleryAdapterFine(Activity activity, List<AlbumBean> albums, String userId, int layoutId) {
        super(albums);
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.activity = activity;
        this.userId = userId;
    }


    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 1) {
            return 3;
        } else return 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type of 0 with a headerView set reuses that view; any other case inflates a new
        // row from layoutId.
        if (headerView != null && viewType == 0) {
            return new ListHolder(headerView);
        }

        View view = inflater.inflate(layoutId, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListHolder) {
            final ListHolder listHolder = (ListHolder) holder;

            Glide.with(activity)
                    .load(items.get(position).getThumbnailUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                    .into(listHolder.imageView);
            listHolder.tagText.setText(items.get(position).getName());

            // The position is fixed at bind time.
            listHolder.imageView.setOnClickListener((view) -> activity.startActivity(new Intent(activity, ImageShowActivity.class).putExtra("ranking", items.get(position))));
            // Requires both the odd type and a holder that has not loaded yet, so a recycled view
            // keeps its first ad instead of taking a new number.
            if (getItemViewType(position) == 3 && !listHolder.adLoaded) {
                if (adCounter <= 6) {
                    listHolder.adView.loadAd(adCounter++, 1, null);
                    listHolder.adLoaded = true;
                }
            }
        }
    }

    public class ListHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tagText;
        /**
         * Set once an ad load starts in this view and never cleared, so it follows the view across
         * rebinding.
         */
        public boolean adLoaded;
        private AdLinearLayout adView;

        public ListHolder(View itemView) {
            super(itemView);
            // The header view skips the id lookups, so its fields stay null.
            if (itemView == headerView) {
                return;
            }
            imageView = itemView.findViewById(R.id.item_fine_iv);
            tagText = itemView.findViewById(R.id.item_fine_tag_tv);
            adView = itemView.findViewById(R.id.ad_download_banner);
        }
    }
}
