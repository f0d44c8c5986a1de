/*
 * Keeps its own copy of the row data for RecyclerView adapters: the constructor and replaceItems
 * copy elements into the adapter's list, so later edits to the caller's list do not reach the
 * rows.
 */
package com.zenronix.image.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder, R> extends RecyclerView.Adapter<T> {

    List<R> items;

    BaseAdapter(List<R> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public void replaceItems(List<R> newItems) {
        if (items == null)
            return;
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<R> getItems() {
        return items;
    }

}
