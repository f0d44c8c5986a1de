package com.zenronix.image.ui.callback;

import com.zenronix.image.repository.model.UrlBean;

/**
 * Delivers the picks page address, or the backend's answer to a complaint.
 */
public interface ResultCallback {
    void onEssenceLoaded(UrlBean url);

    void onComplaintAnswered(String answer);
}
