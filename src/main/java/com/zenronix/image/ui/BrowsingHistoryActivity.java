/*
 * Sets up a toolbar with an up arrow and a three-column grid. It then has MainPresenter load the
 * sections and receives them through onSectionsLoaded. The adapter is built on the sections list
 * itself, so onSectionsLoaded only appends to it and notifies.
 */
package com.zenronix.image.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterClassify;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.presenter.MainPresenter;
import com.zenronix.image.ui.callback.MainSectionsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums the user has read, three per row, as MainPresenter groups them.
 */
public class BrowsingHistoryActivity extends AppCompatActivity implements MainSectionsCallback {

    private GalleryAdapterClassify adapter;
    /**
     * Shared with the adapter by reference. It must be filled in place and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<MainSection> sections = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_history);
        Toolbar toolbar = findViewById(R.id.history_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.user_history));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recycler = findViewById(R.id.history_recyclerview);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GalleryAdapterClassify(this, sections);
        recycler.setAdapter(adapter);
        // The presenter creates its request in attachView, so it must come before the load.
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(this);
        presenter.loadMainSections();
    }

    @Override
    public void onSectionsLoaded(List<MainSection> result) {
        // Appends, so a second load would add the same sections again after the first ones.
        sections.addAll(result);
        // A full refresh, since the new rows' positions are not tracked.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }
}
