package com.zenronix.image.ui.callback;

import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;

import java.util.List;

/**
 * Reports the user's info, the head pictures, the update check's outcome and the VIP status.
 */
public interface DataCallback {
    void onUserInfoLoaded(UserBean info);

    void onHeadPicturesLoaded(List<ThumbnailUrlBean> heads);

    void onUpdateChecked(boolean hasUpdate);

    void onDataError(VipStatusBean vipStatusBean);

}
