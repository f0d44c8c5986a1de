/*
 * Shows a category screen: a header of labelled category entries and thumbnails above a vertical
 * list of albums fetched through CategoryAlbumsPresenter. onCreateView only starts the load and
 * finds the loading area. The list, header views, labels, thumbnails and banner are all built in
 * onAlbumsLoaded once data arrives, in that order, because the labels read apiInfo and the
 * thumbnails draw into header views that initRecyclerView looks up. On failure the loading area
 * becomes a tap-to-retry target. Header taps open ItemActivity with a category name taken either
 * from the application's ApiInfoResponse or from a fixed string.
 */
package com.zenronix.image.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterMore;
import com.zenronix.image.presenter.CategoryAlbumsPresenter;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ItemActivity;
import com.zenronix.image.ui.callback.AlbumsCallback;
import com.zenronix.image.utils.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AlbumsCallback {

    private RecyclerView classifyRecyclerView;
    private TextView yinniTv, rihanTv, oumeiTv, lafeiTv, chengrenTv, jiepaiTv;
    private RoundedImageView yinniIv, rihanIv, oumeiIv, lafeiIv, chengrenIv, jiepaiIv, shaonvIv, jipingIv, wangluoIv, shipingIv;
    private List<AlbumBean> albums = new ArrayList<>();
    private SharedPreferences preferences;
    private String userId;
    private CategoryAlbumsPresenter presenter;
    private GalleryAdapterMore adapter;
    private boolean adapterReady;
    private LinearLayout loadingLayout;
    private TextView hintView;
    /**
     * Null until initRecyclerView runs. onClick and setCategoryTexts dereference it, so both
     * depend on the header existing, and the header is built in the same call that sets this
     * field.
     */
    private ApiInfoResponse apiInfo;
    private View rootView;
    private AdLinearLayout adBanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Before inflating, the shared ad manager shows whatever interstitial it has queued and
        // then preloads another, given 20.
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(20);
        // Inflated with no parent, so the layout's root params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_classify, null);
        // Defaults to an empty string when no "userID" has been stored in the private "database"
        // preferences.
        preferences = getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        presenter = new CategoryAlbumsPresenter();
        presenter.attachView(this);
        // The load starts before the loading views below are looked up. The callbacks use
        // loadingLayout and hintView, so they rely on the answer arriving after this method
        // returns.
        presenter.loadAlbums();

        loadingLayout = rootView.findViewById(R.id.ll_loading);
        hintView = rootView.findViewById(R.id.tv_hint);

        return rootView;
    }

    /**
     * Builds the list and its header. It is called from onAlbumsLoaded, so each successful load
     * creates a fresh adapter over the shared albums list instead of notifying an existing one.
     */
    private void initRecyclerView() {
        classifyRecyclerView = rootView.findViewById(R.id.classify_recyclerView);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.classify_head, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        classifyRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new GalleryAdapterMore(getActivity(), albums, R.layout.waterfalls_list_item);
        adapterReady = true;
        classifyRecyclerView.setAdapter(adapter);
        // The label, thumbnail and banner views below are looked up inside this header, not in
        // rootView.
        adapter.setHeaderView(header);
        adBanner = header.findViewById(R.id.ad_class_banner1);
        yinniTv = header.findViewById(R.id.classify_yinniTv);
        yinniTv.setOnClickListener(this);
        rihanTv = header.findViewById(R.id.classify_rihanTv);
        rihanTv.setOnClickListener(this);
        oumeiTv = header.findViewById(R.id.classify_oumeiTv);
        oumeiTv.setOnClickListener(this);
        lafeiTv = header.findViewById(R.id.classify_lafeiTv);
        lafeiTv.setOnClickListener(this);
        chengrenTv = header.findViewById(R.id.classify_chengrenTv);
        chengrenTv.setOnClickListener(this);
        jiepaiTv = header.findViewById(R.id.classify_jiepaiTv);
        jiepaiTv.setOnClickListener(this);
        // Only these four thumbnails get click listeners; the six classify_*Iv thumbnails below
        // only display images.
        shaonvIv = header.findViewById(R.id.shaonvIv);
        shaonvIv.setOnClickListener(this);
        jipingIv = header.findViewById(R.id.jipingIv);
        jipingIv.setOnClickListener(this);
        wangluoIv = header.findViewById(R.id.wangluoIv);
        wangluoIv.setOnClickListener(this);
        shipingIv = header.findViewById(R.id.shipingIv);
        shipingIv.setOnClickListener(this);
        yinniIv = header.findViewById(R.id.classify_yinniIv);
        rihanIv = header.findViewById(R.id.classify_rihanIv);
        oumeiIv = header.findViewById(R.id.classify_oumeiIv);
        lafeiIv = header.findViewById(R.id.classify_lafeiIv);
        chengrenIv = header.findViewById(R.id.classify_chengrenIv);
        jiepaiIv = header.findViewById(R.id.classify_jiepaiIv);

        apiInfo = CustomApplication.getInstance().getApiInfo();
    }

    /**
     * Loads bundled drawables into the ten header thumbnails. initRecyclerView must have run
     * first, or the target views are still null.
     */
    private void loadCategoryImages() {
        int[] imgIds = new int[]{R.drawable.yinni_pic, R.drawable.rihan_pic, R.drawable.oumei_pic, R.drawable.lamei_pic,
                R.drawable.chengren_pic, R.drawable.jiepai_pic, R.drawable.shaonv_pic, R.drawable.timg, R.drawable.wangluo_pic, R.drawable.shiping_pic};

        // Same order as imgIds
        RoundedImageView[] roundedImageViews = new RoundedImageView[]{yinniIv, rihanIv, oumeiIv, lafeiIv, chengrenIv, jiepaiIv, shaonvIv, jipingIv, wangluoIv, shipingIv};
        // Index i pairs the two arrays, e.g. i = 7 loads R.drawable.timg into jipingIv,
        // center-cropped.
        for (int i = 0; i < imgIds.length; i++) {
            Glide.with(getContext()).load(imgIds[i]).apply(new RequestOptions().centerCrop()).into(roundedImageViews[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Label taps send getCategory() entries 1 to 6, so that list needs at least seven entries,
        // and entry 0 is never sent. Each label's index matches the one setCategoryTexts uses for
        // its text, e.g. jiepaiTv both shows and sends entry 5.
        switch (v.getId()) {
            case R.id.classify_yinniTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(1)));
                break;
            case R.id.classify_rihanTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(2)));
                break;
            case R.id.classify_oumeiTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(3)));
                break;
            case R.id.classify_lafeiTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(4)));
                break;
            case R.id.classify_jiepaiTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(5)));
                break;

            case R.id.classify_chengrenTv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", apiInfo.getCategory().get(6)));
                break;
            // Thumbnail taps send fixed names rather than server-provided categories.
            case R.id.shaonvIv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", "girlportrait"));
                break;
            case R.id.jipingIv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", "bestgoddess"));
                break;
            case R.id.wangluoIv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", "cyberreds"));
                break;
            case R.id.shipingIv:
                startActivity(new Intent(getActivity(), ItemActivity.class).putExtra("name", "cyberreds"));
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onAlbumsLoaded(List<AlbumBean> albums) {
        // An answer that arrives after the screen has gone is dropped.
        if (!isAdded()) return;
        // Only a successful load hides the loading area; on failure it stays visible as the retry
        // target.
        loadingLayout.setVisibility(View.GONE);
        // Results are appended to the list that the adapter built next will wrap.
        this.albums.addAll(albums);
        // initRecyclerView must precede the next two calls because it sets apiInfo and finds the
        // header views they use.
        initRecyclerView();
        setCategoryTexts();
        loadCategoryImages();
        // The banner sits in the header, so it can only load after the header is built above.
        adBanner.loadAd(14, 2, AdSize.BANNER);
    }

    @Override
    public void onLoadFailed() {
        if (!isAdded()) return;
        // The hint changes to the no-network message and the loading area becomes a retry button.
        hintView.setText(getString(R.string.no_network));
        // The listener is never removed, so every tap starts another load, even while a retry is
        // still pending.
        loadingLayout.setOnClickListener(v -> {
            presenter.loadAlbums();
            hintView.setText(getString(R.string.loading));
        });
    }

    /**
     * Entries 1 to 6 of getCategoryVal() label the six text entries. Entry 0 is skipped, matching
     * the indices onClick sends.
     */
    private void setCategoryTexts() {
        yinniTv.setText(apiInfo.getCategoryVal().get(1));
        rihanTv.setText(apiInfo.getCategoryVal().get(2));
        oumeiTv.setText(apiInfo.getCategoryVal().get(3));
        lafeiTv.setText(apiInfo.getCategoryVal().get(4));
        jiepaiTv.setText(apiInfo.getCategoryVal().get(5));
        chengrenTv.setText(apiInfo.getCategoryVal().get(6));
    }
}
