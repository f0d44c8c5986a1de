/*
 * List row that is either a header carrying a title string or a content row wrapping one
 * AlbumBean.
 */
package com.zenronix.image.base;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MainSection extends SectionEntity<AlbumBean> {
    public MainSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MainSection(AlbumBean albumBean) {
        super(albumBean);
    }
}
