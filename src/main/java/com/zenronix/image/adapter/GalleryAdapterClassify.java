package com.zenronix.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.d;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.zenronix.image.R;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ImageShowActivity;

import java.util.List;

/**
 * Data rows use main_recyclerview_item and section headers use native_ad_layout.
 */
public class GalleryAdapterClassify extends BaseSectionQuickAdapter {


    private Context context;

    public GalleryAdapterClassify(Context context, List<MainSection> data) {
        super(R.layout.main_recyclerview_item, R.layout.native_ad_layout, data);
        this.context = context;
    }


    /**
     * Casts to MainSection and forwards. Any other SectionEntity type throws ClassCastException.
     */
    @Override
    protected void a(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
        a(baseViewHolder, (MainSection) sectionEntity);
    }

    @Override
    protected void a(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (MainSection) o);
    }

    /**
     * An empty header triggers one ad load. Setting it to "adView" makes later binds of the same
     * item skip the load.
     */
    protected void a(BaseViewHolder helper, final MainSection item) {
        if (TextUtils.isEmpty(item.header)) {
            item.header = "adView";
            ((AdLinearLayout) helper.b(R.id.root_ad_view)).loadAd2(10, 1, null);
        }
    }

    @Override
    public int getItemCount() {
        return i.size();
    }

    /**
     * Tapping the image opens ImageShowActivity with the item's album under the "ranking" extra.
     */
    protected void bindItem(BaseViewHolder helper, final MainSection item) {

        c_2.b(context)
                .a(item.t.getThumbnailUrl())
                .a(new d().g().a(R.mipmap.icon_default))
                .a((ImageView) helper.b(R.id.iv_item_img));
        helper.a(R.id.tv_item_text, item.t.getName());
        helper.a(R.id.iv_item_img, (view) -> context.startActivity(new Intent(context, ImageShowActivity.class).putExtra("ranking", item.t)));
    }

}
