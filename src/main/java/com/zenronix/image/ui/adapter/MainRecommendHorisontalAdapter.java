/*
 * Fills each item of an album list with the name and a thumbnail in a rounded image view.
 * centerCrop fills the whole view and crops the edges, unlike the fit-centre scaling of
 * MainRecommendAdapter, and a default icon shows while loading.
 */
package com.zenronix.image.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;

import java.util.List;

public class MainRecommendHorisontalAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {
private Context context;
    public MainRecommendHorisontalAdapter( List<AlbumBean> data,Context context) {
        super(R.layout.main_recyclerview_classify_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        helper.setText(R.id.main_recyclerViewtuijian_item_text, item.getName());

        Glide.with(context).load(item.getThumbnailUrl()).apply(new RequestOptions().centerCrop().
                placeholder(R.mipmap.icon_default)).into((RoundedImageView) helper.getView(R.id.main_recyclerViewtuijian_item_img));

    }
}
