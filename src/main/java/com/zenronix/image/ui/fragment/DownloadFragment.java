/*
 * Shows a vertical list of recommended albums from RecommendPresenter. onCreateView builds an
 * empty list right away and starts the load. A successful answer appends to the shared albums list
 * and rebuilds the adapter, while a failure turns the loading area into a tap-to-retry target. The
 * user ID read from preferences is handed to the adapter.
 */
package com.zenronix.image.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterFine;
import com.zenronix.image.presenter.RecommendPresenter;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.ui.callback.RecommendCallback;
import com.zenronix.image.utils.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment implements RecommendCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private List<AlbumBean> albums = new ArrayList<>();
    private SharedPreferences preferences;
    private String userId;
    private RecommendPresenter presenter;
    private GalleryAdapterFine adapter;
    private LinearLayout loadingLayout;
    private TextView hintView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared ad manager shows any queued interstitial, then preloads another, given 21.
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(21);
        // Inflated against the container without attaching, so layout params come from the parent
        // while the fragment manager adds the view.
        rootView = inflater.inflate(R.layout.fragment_dowload, container, false);
        preferences = getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        // The list is set up before any data arrives, so it starts empty; onAlbumsLoaded calls
        // this method again.
        initRecyclerView();
        presenter = new RecommendPresenter();
        presenter.attachView(this);
        presenter.loadRecommendAlbums();

        loadingLayout = rootView.findViewById(R.id.ll_loading);
        hintView = rootView.findViewById(R.id.tv_hint);
        return rootView;
    }


    /**
     * Each call replaces the adapter with a new GalleryAdapterFine over the same albums list and
     * userId.
     */
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.download_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GalleryAdapterFine(getActivity(), albums, userId, R.layout.item_fine);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAlbumsLoaded(List<AlbumBean> albums) {
        // An answer that arrives after the screen has gone is dropped.
        if (!isAdded()) return;
        // The loading area is hidden only on success, and the results are appended before the
        // adapter is rebuilt over them.
        loadingLayout.setVisibility(View.GONE);
        this.albums.addAll(albums);
        initRecyclerView();
    }

    @Override
    public void onLoadFailed() {
        if (!isAdded()) return;
        hintView.setText(getString(R.string.no_network));
        // The listener stays attached, so each tap issues another request and resets the hint to
        // the loading text.
        loadingLayout.setOnClickListener(v -> {
            presenter.loadRecommendAlbums();
            hintView.setText(getString(R.string.loading));
        });
    }
}
