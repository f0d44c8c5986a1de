/*
 * Delivers the loaded MainSection list through its one callback.
 */
package com.zenronix.image.ui.callback;

import com.zenronix.image.base.MainSection;

import java.util.List;

public interface HomeSectionsCallback {
    void onSectionsLoaded(List<MainSection> sections);
}
