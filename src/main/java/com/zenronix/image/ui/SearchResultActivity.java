/*
 * Shows search results for the "key" extra in a three-column grid. Before the load it records the
 * screen size into DialogState. ThemePresenter returns the results to onSectionsLoaded. If there
 * are no results, an empty message is shown and the screen closes itself after two seconds.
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
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterClassify;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.custom.imageDialog.state.DialogState;
import com.zenronix.image.presenter.ThemePresenter;
import com.zenronix.image.ui.callback.HomeSectionsCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AppCompatActivity implements HomeSectionsCallback {

    private RecyclerView resultRecycler;
    private String keyword;
    private DisplayMetrics dm = new DisplayMetrics();
    private List<MainSection> sections = new ArrayList<>();
    private SharedPreferences prefs;
    private String userId;
    private ThemePresenter presenter;
    private TextView emptyText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        keyword = getIntent().getStringExtra("key");
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        // Runs before the load, so the DialogState sizes are set before any result is shown.
        initWindowSize();
        presenter = new ThemePresenter();
        presenter.attachView(this);
        presenter.loadThemeAlbums(keyword);
        initViews();
    }

    private void initViews() {
        emptyText = findViewById(R.id.search_textview);
        Toolbar toolbar = findViewById(R.id.search_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.search));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        resultRecycler = findViewById(R.id.search_recyclerview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回键监听
        if (item.getItemId() == android.R.id.home) {
            SearchResultActivity.this.finish();
        }
        return true;
    }

    // 检测窗口尺寸
    protected void initWindowSize() {
        // Fills dm with the default display's metrics, then copies the pixel height and width into
        // shared static fields.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DialogState.screenHeight = dm.heightPixels;
        DialogState.screenWidth = dm.widthPixels;
    }


    @Override
    public void onSectionsLoaded(List<MainSection> result) {
        // Results are added to the accumulated list, and the grid adapter is rebuilt over it each
        // time.
        sections.addAll(result);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GalleryAdapterClassify adapterClassify = new GalleryAdapterClassify(this, sections);
        resultRecycler.setLayoutManager(gridLayoutManager);
        resultRecycler.setAdapter(adapterClassify);
        // Only true if every load so far returned nothing. The message then replaces the list, and
        // the activity finishes itself after 2000 ms.
        if (sections.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
            resultRecycler.postDelayed(this::finish, 2000);
        }
    }
}
