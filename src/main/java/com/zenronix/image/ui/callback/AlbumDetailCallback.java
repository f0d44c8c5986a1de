/*
 * Receives album detail results: an error carrying a VIP status, a single album, a fresh or
 * appended album list, and a comment list.
 */
package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.Comment;
import com.zenronix.image.repository.model.VipStatusBean;

import java.util.List;

public interface AlbumDetailCallback {
    void onDetailError(VipStatusBean vipStatus);

    void onAlbumLoaded(AlbumBean album);

    void onAlbumsLoaded(List<AlbumBean> loaded);

    void onAlbumsAppended(List<AlbumBean> loaded);

    void onCommentsLoaded(List<Comment> comments);
}
