/*
 * Shows an album's comments as rows with avatar, nickname, text, star rating and a like toggle,
 * and places ads in some rows. Rows come from the list copy kept by BaseAdapter. Every view type
 * inflates the same layoutId, so the type only decides whether a row may load an ad. Like taps
 * change the bound Comment in place and report through HomePresenter.
 */
package com.zenronix.image.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenronix.image.R;
import com.zenronix.image.base.Comment;
import com.zenronix.image.custom.RatingBar;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;
import com.zenronix.image.presenter.HomePresenter;
import com.zenronix.image.ui.AdLinearLayout;

import java.util.List;

public class GalleryAdapterComment extends BaseAdapter<RecyclerView.ViewHolder, Comment> {

    private LayoutInflater inflater;
    private int layoutId;
    private Activity activity;
    private HomePresenter presenter;

    public static int TYPE_ODD = 1;
    public static int TYPE_EVEN = 2;
    public static int TYPE_OTHER = 3;

    /**
     * Shared across all rows. Each ad load takes the current value and increments it, and loading
     * stops once it passes 6, so at most two loads happen, first with 5 and then with 6.
     */
    private int adCount = 5;

    public GalleryAdapterComment(Activity activity, List<Comment> comments,String userId ,int layoutId, HomePresenter presenter) {
        super(comments);
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.activity = activity;
        this.presenter = presenter;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single comment is always typed TYPE_ODD so it can carry an ad. Otherwise odd positions
        // are TYPE_ODD; with four comments, for example, positions 1 and 3.
        if (items.size() == 1) {
            return TYPE_ODD;
        } else if (position % 2 == 1) {
            return TYPE_ODD;
        } else {
            return TYPE_EVEN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) holder;
            final Comment comment = items.get(position);

            Glide.with(activity).load(comment.getHeadPicture())
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.head_1))
                    .into(listHolder.headImage);

            listHolder.contentText.setText(comment.getContent());
            listHolder.nickNameText.setText(comment.getNickname());
            listHolder.loveCountText.setText(String.valueOf(comment.getPraiseAmount()));
            // The icon reflects the flag at bind time: 1 shows the liked drawable, and any other
            // value shows the unliked one.
            listHolder.loveIcon.setImageDrawable(comment.getIsPraise() == 1 ? activity.getResources().getDrawable(R.drawable.love_selected) : activity.getResources().getDrawable(R.drawable.love_nomal));
            listHolder.loveLayout.setOnClickListener(v -> {
                // Toggles locally before the request. 0 becomes liked with the count plus one, and
                // anything else becomes unliked with the count minus one. The same praiseComment
                // call is sent in both directions, and the change survives rebinding because the
                // Comment object itself is edited.
                if (comment.getIsPraise() == 0) {
                    listHolder.loveIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.love_selected));
                    comment.setPraiseAmount(comment.getPraiseAmount() + 1);
                    comment.setIsPraise(1);
                    listHolder.loveCountText.setText(String.valueOf(comment.getPraiseAmount()));
                } else {
                    listHolder.loveIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.love_nomal));
                    comment.setPraiseAmount(comment.getPraiseAmount() - 1);
                    comment.setIsPraise(0);
                    listHolder.loveCountText.setText(String.valueOf(comment.getPraiseAmount()));
                }
                presenter.praiseComment(comment.getId());
            });
            listHolder.ratingBar.setStar(comment.getRate());
            // adLoaded stays true on a recycled holder, so a row view that already hosts an ad
            // does not load another when rebound to a new position.
            if (getItemViewType(position) == TYPE_ODD && !listHolder.adLoaded && adCount <= 6) {
                listHolder.adContainer.loadAd(adCount++, 1, null);
                listHolder.adLoaded = true;
            }


        }
    }


    /**
     * Holds the row's views, looked up once by id in the constructor, plus the ad container and a
     * flag recording whether this view already loaded an ad.
     */
    public class ListHolder extends RecyclerView.ViewHolder {

        RatingBar ratingBar;
        RoundedImageView headImage;
        TextView nickNameText;
        TextView contentText;
        TextView loveCountText;
        ImageView loveIcon;
        LinearLayout loveLayout;
        boolean adLoaded;
        private AdLinearLayout adContainer;

        public ListHolder(View itemView) {
            super(itemView);

            ratingBar = itemView.findViewById(R.id.add_comment_ratingbar);
            headImage = itemView.findViewById(R.id.item_comment_headRIV);
            loveIcon = itemView.findViewById(R.id.item_comment_loveIv);
            nickNameText = itemView.findViewById(R.id.item_comment_nickNameTv);
            loveCountText = itemView.findViewById(R.id.item_comment_loveTv);
            contentText = itemView.findViewById(R.id.item_comment_TV);
            loveLayout = itemView.findViewById(R.id.item_comment_loveLl);
            adContainer = itemView.findViewById(R.id.adViewContainer);

        }
    }

}
