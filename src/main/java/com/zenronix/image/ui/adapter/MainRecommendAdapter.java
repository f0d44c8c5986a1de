/*
 * Fills each row of a plain album list with the album's name and its thumbnail. Glide loads the
 * thumbnail scaled to fit inside the image view and shows a default icon until it arrives.
 */
package com.zenronix.image.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;

import java.util.List;

public class MainRecommendAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {
private Context context;
    public MainRecommendAdapter( List<AlbumBean> data,Context context) {
        super(R.layout.main_recyclerview_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        helper.setText(R.id.tv_item_text, item.getName());

        Glide.with(context).load(item.getThumbnailUrl()).apply(new RequestOptions().fitCenter().
                placeholder(R.mipmap.icon_default)).into((ImageView) helper.getView(R.id.iv_item_img));
    }
}
