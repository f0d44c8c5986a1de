/*
 * Lists albums for one category, named by the "name" extra, in a three-column grid that loads more
 * items as the user scrolls. onCreate sends the first request through SearchPresenter before the
 * views exist. Each result arrives in onSectionsLoaded and is added to the shared sections list
 * behind the adapter. Each load-more adds 12 to page and asks again.
 */
package com.zenronix.image.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterClassify;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.presenter.SearchPresenter;
import com.zenronix.image.ui.callback.SectionsListCallback;
import com.zenronix.image.utils.InterstitialAdManager;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemActivity extends AppCompatActivity implements SectionsListCallback {

    private String categoryName;
    private Toolbar toolbar;
    private PullLoadMoreRecyclerView itemRecycler;
    private GalleryAdapterClassify adapter;
    private List<MainSection> sections = new ArrayList<>();
    /**
     * Value sent as the second search argument. It starts at 0 and goes up by 12 for each
     * load-more, giving 0, 12, 24, and so on.
     */
    private int page = 0;
    private String userId;
    private SharedPreferences prefs;
    private SearchPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        categoryName = getIntent().getStringExtra("name");
        presenter = new SearchPresenter();
        presenter.attachView(this);
        // The first request goes out before initViews creates the adapter that onSectionsLoaded
        // will notify.
        loadPage();
        initViews();
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(24);
    }

    private void loadPage() {
        // The count is always "12", the same step that onLoadMore adds to page.
        presenter.searchAlbums(categoryName, String.valueOf(page), "12");
    }

    private void initViews() {

        toolbar = findViewById(R.id.item_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        itemRecycler = findViewById(R.id.item_recyclerview);
        // The grid call right after replaces the linear layout, leaving three columns.
        itemRecycler.setLinearLayout();
        itemRecycler.setGridLayout(3);
        adapter = new GalleryAdapterClassify(this, sections);
        itemRecycler.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh below is never needed and stays empty.
        itemRecycler.setPullRefreshEnable(false);
        itemRecycler.setFooterViewText("loading...");
        //加载更多
        itemRecycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 12;
                // The footer is closed as soon as the next request is sent, not when its results
                // arrive.
                itemRecycler.setPullLoadMoreCompleted();
                loadPage();
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void onSectionsLoaded(List<MainSection> result) {
        // Results are appended, never replaced, so the pages add up in order of arrival.
        sections.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回键监听
        if (item.getItemId() == android.R.id.home) {
            ItemActivity.this.finish();
        }
        return true;
    }

}
