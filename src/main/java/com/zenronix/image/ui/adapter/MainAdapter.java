/*
 * Binds a sectioned list. Content rows show an album thumbnail and name, and header rows hold a
 * native ad view that is loaded once per header item.
 */
package com.zenronix.image.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronix.image.R;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.ui.AdLinearLayout;

import java.util.List;

public class MainAdapter extends BaseSectionQuickAdapter<MainSection, BaseViewHolder> {


    private Context context;

    public MainAdapter(List<MainSection> sectionList, Context context) {
        // The first layout is used for content rows and the second for header rows, which
        // convertHead fills.
        super(R.layout.main_item, R.layout.native_ad_layout, sectionList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MainSection item) {
        // asBitmap decodes the thumbnail as a single still bitmap, and the default icon shows
        // until it arrives.
        Glide.with(context).asBitmap().load(item.t.getThumbnailUrl()).apply(new RequestOptions().fitCenter()
                .placeholder(R.mipmap.icon_default)).into((ImageView) holder.getView(R.id.main_item_image));
        holder.setText(R.id.main_item_text, item.t.getName());
    }

    @Override
    protected void convertHead(BaseViewHolder holder, MainSection item) {
        // An empty header marks an ad slot that has not been loaded yet. Writing a marker into it
        // makes later binds of the same item skip loadAd.
        if (TextUtils.isEmpty(item.header)) {
            item.header = "adView";
            AdLinearLayout adLinearLayout = holder.getView(R.id.root_ad_view);
            adLinearLayout.loadAd(4, 1, null);
        }

    }
}
