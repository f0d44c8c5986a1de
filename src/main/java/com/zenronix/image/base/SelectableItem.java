/*
 * Pairs a path with a selected flag; the path is set only at construction, while the flag can be
 * changed through setSelected.
 */
package com.zenronix.image.base;

public class SelectableItem {
    private String path;
    private boolean selected;

    public SelectableItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
