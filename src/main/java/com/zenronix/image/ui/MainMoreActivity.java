/*
 * Shows one fixed album list chosen by the "type" extra, which is also the toolbar title.
 * initViews maps type to a search term and sends one SearchPresenter request. onSectionsLoaded
 * then adds the results and builds a new three-column grid adapter on the recycler.
 */
package com.zenronix.image.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterClassify;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.presenter.SearchPresenter;
import com.zenronix.image.ui.callback.SectionsListCallback;
import com.zenronix.image.utils.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

public class MainMoreActivity extends AppCompatActivity implements SectionsListCallback {

    private String type;
    private Toolbar toolbar;
    private RecyclerView moreRecycler;
    private SharedPreferences prefs;
    private String userId;
    private SearchPresenter presenter;
    private List<MainSection> sections = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_more);
        type = getIntent().getStringExtra("type");
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        presenter = new SearchPresenter();
        presenter.attachView(this);
        initViews();
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(24);
    }

    private void initViews() {
        toolbar = findViewById(R.id.main_more_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(type);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The type is compared with two string resources. The first match searches "botany", the
        // second "cute", and anything else falls through to "style". A null type would throw here.
        if (type.equals(getString(R.string.main_bar_tuijian))) {
            // Null page and count arguments are passed, unlike ItemActivity's paged calls.
            presenter.searchAlbums("botany", null, null);
        } else if (type.equals(getString(R.string.main_zuijin))) {
            presenter.searchAlbums("cute", null, null);
        } else {
            presenter.searchAlbums("style", null, null);
        }
        moreRecycler = findViewById(R.id.more_recyclerview);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回键监听
        if (item.getItemId() == android.R.id.home) {
            MainMoreActivity.this.finish();
        }
        return true;
    }

    @Override
    public void onSectionsLoaded(List<MainSection> result) {
        sections.addAll(result);
        // A new layout manager and adapter are made on every callback, over the full accumulated
        // sections list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GalleryAdapterClassify adapterClassify = new GalleryAdapterClassify(this, sections);
        moreRecycler.setLayoutManager(gridLayoutManager);
        moreRecycler.setAdapter(adapterClassify);
    }
}
