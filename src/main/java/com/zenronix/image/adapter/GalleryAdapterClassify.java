/*
 * Binds a sectioned album grid through BaseSectionQuickAdapter. Section header rows use the native
 * ad layout and host an ad. Item rows show an album thumbnail and name, and tapping the image
 * opens ImageShowActivity. The library calls convertHead and convert with raw types, and both cast
 * to MainSection and forward to the typed methods.
 */
package com.zenronix.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.zenronix.image.R;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ImageShowActivity;

import java.util.List;

public class GalleryAdapterClassify extends BaseSectionQuickAdapter {


    private Context context;

    public GalleryAdapterClassify(Context context, List<MainSection> data) {
        super(R.layout.main_recyclerview_item, R.layout.native_ad_layout, data);
        this.context = context;
    }


    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
        convertHead(baseViewHolder, (MainSection) sectionEntity);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (MainSection) o);
    }

    /**
     * An empty header marks an ad slot. Writing "adView" into it before loading means later
     * rebinds of the same section skip loadAd, so each header entry loads its ad only once.
     */
    protected void convertHead(BaseViewHolder helper, final MainSection item) {
        if (TextUtils.isEmpty(item.header)) {
            item.header = "adView";
            ((AdLinearLayout) helper.getView(R.id.root_ad_view)).loadAd(10, 1, null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts header and item entries alike, since both live in mData.
        return mData.size();
    }

    protected void bindItem(BaseViewHolder helper, final MainSection item) {

        Glide.with(context)
                .load(item.t.getThumbnailUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                .into((ImageView) helper.getView(R.id.iv_item_img));
        helper.setText(R.id.tv_item_text, item.t.getName());
        helper.setOnClickListener(R.id.iv_item_img, (view) -> context.startActivity(new Intent(context, ImageShowActivity.class).putExtra("ranking", item.t)));
    }

}
