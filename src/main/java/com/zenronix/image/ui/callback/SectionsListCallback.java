/*
 * Hands over the loaded MainSection list through a single method.
 */
package com.zenronix.image.ui.callback;

import com.zenronix.image.base.MainSection;

import java.util.List;

public interface SectionsListCallback {

    void onSectionsLoaded(List<MainSection> sections);
}
