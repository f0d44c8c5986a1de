/*
 * Shows albums in a grid, with an optional header view at position 0 and ads in some rows. When a
 * header is set, album positions are shifted by one, and getItemViewType, getItemCount and
 * onBindViewHolder all apply that same offset. The constructor casts the context to MainActivity,
 * so any other Context throws ClassCastException. It also looks up the fragment tagged
 * "CLASS_IFY".
 */
package com.zenronix.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenronix.image.MainActivity;
import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ImageShowActivity;
import com.zenronix.image.ui.fragment.ClassifyFragment;

import java.util.List;

public class GalleryAdapterMore extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private MainActivity activity;
    private List<AlbumBean> albums;
    private int layoutId;
    private ClassifyFragment classifyFragment;
    private View headerView;

    /**
     * Ad numbers start at 8, and loads stop once the counter passes 10, so there are three ads at
     * most: 8, 9 and 10.
     */
    private int adCounter = 8;

    public GalleryAdapterMore(Context context, List<AlbumBean> albums, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
        this.layoutId = layoutId;
        this.activity = (MainActivity) context;
        this.classifyFragment = (ClassifyFragment) activity.getSupportFragmentManager().findFragmentByTag("CLASS_IFY");
    }

    /**
     * Reports an insertion at 0 because getItemCount now adds one for the header.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 2 and no ad loads. With one, position 0 is the header
        // (type 0), and positions 1, 4, 7 and so on are type 3, the ad rows.
        if (headerView == null) {
            return 2;
        } else if (position == 0) {
            return 0;
        } else if (position % 3 == 1) {
            return 3;
        } else return 2;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? albums.size() : albums.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (headerView != null && viewType == 0) {
            return new ListHolder(headerView);
        }
        View view = inflater.inflate(layoutId, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) holder;

            // The header row has no album data and is not bound.
            if (getItemViewType(position) != 0) {
                // With a header, row position shows album position - 1.
                final int index = headerView == null ? position : position - 1;

                Glide.with(activity).load(albums.get(index).getThumbnailUrl())
                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                        .into(listHolder.imageView);
                listHolder.titleText.setText(albums.get(index).getName());


                listHolder.imageView.setOnClickListener((view) -> activity.startActivity(new Intent(activity, ImageShowActivity.class).putExtra("ranking", albums.get(index))));

                // Ads load only in type 3 rows whose view has not loaded one yet. For example,
                // with a header, positions 1, 4 and 7 take ads 8, 9 and 10 when bound in that
                // order on fresh holders.
                if (getItemViewType(position) == 3 && !listHolder.adLoaded) {
                    if (adCounter <= 10) {
                        listHolder.adView.loadAd(adCounter++, 1, null);
                        listHolder.adLoaded = true;
                    }
                }
            }
        }

    }


    public class ListHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleText;
        private boolean adLoaded;
        private AdLinearLayout adView;

        /**
         * The header view is wrapped too, so its findViewById lookups return null if it lacks
         * these ids.
         */
        public ListHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sgvImg);
            titleText = itemView.findViewById(R.id.sgvTv);
            adView = itemView.findViewById(R.id.ad_class_native);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }

}
