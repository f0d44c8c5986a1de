/*
 * Builds the home screen: a three-column grid whose header views hold an image carousel with a
 * search box, two horizontal album rows, ad slots and a six-slot ranking, with section items
 * below. When API info is present or restored from shared preferences, initViews wires the views
 * and adapters and loadData attaches a BannerPresenter and starts four loads. The
 * AlbumListsCallback methods below receive the loaded data and copy it into field lists. Click
 * handlers read those lists, so a tap opens ImageShowActivity with the album at the tapped index.
 * Search terms are kept as a comma-separated, newest-first history that feeds the search box's
 * drop-down.
 */
package com.zenronix.image.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.presenter.BannerPresenter;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.custom.GlideImageLoaders;
import com.zenronix.image.custom.RoundedImageView.RoundedImageView;
import com.zenronix.image.custom.imageDialog.state.DialogState;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ImageShowActivity;
import com.zenronix.image.ui.MainMoreActivity;
import com.zenronix.image.ui.SearchResultActivity;
import com.zenronix.image.ui.callback.AlbumListsCallback;
import com.zenronix.image.ui.adapter.MainAdapter;
import com.zenronix.image.ui.adapter.MainRecommendAdapter;
import com.zenronix.image.ui.adapter.MainRecommendHorisontalAdapter;
import com.zenronix.image.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainFragment extends Fragment implements View.OnClickListener, AlbumListsCallback {
    /**
     * Layout inflated in onCreateView; initViews finds the grid through it, and the header views
     * are inflated against the grid's parent.
     */
    private View rootView;
    private SharedPreferences preferences;

    private LinearLayout rankingLL4;
    private LinearLayout rankingLL5;
    private LinearLayout rankingLL6;

    //广告
    private AdLinearLayout adMainNative1;
    private AdLinearLayout adMainNative2;
    private AdLinearLayout adMainBanner1;
    private AdLinearLayout adMainBanner2;

    private RelativeLayout rankingNo1Layout;
    private RelativeLayout rankingNo2Layout;
    private RelativeLayout rankingNo3Layout;

    //搜索
    private AutoCompleteTextView searchAutoTv;

    private RoundedImageView rankingNo1Riv;
    private RoundedImageView rankingNo2Riv;
    private RoundedImageView rankingNo3Riv;
    private RoundedImageView rankingNo4Riv;
    private RoundedImageView rankingNo5Riv;
    private RoundedImageView rankingNo6Riv;

    private TextView rankingNo1Tv;
    private TextView rankingNo2Tv;
    private TextView rankingNo3Tv;
    private TextView rankingNo4Tv;
    private TextView rankingNo5Tv;
    private TextView rankingNo6Tv;

    private RecyclerView mainRecyclerView;

    private RecyclerView recommendRecyclerView;

    private RecyclerView recommendRecyclerView1;
    private View recommendView;

    //回车键按下和抬起都会触发，只在其中一次执行搜索
    private Boolean searchEnabled = true;
    private BannerPresenter presenter;
    private Banner banner;
    /**
     * Indexed by the carousel's click position, so it must be refilled together with the carousel
     * images.
     */
    private ArrayList<AlbumBean> bannerAlbums = new ArrayList<>();
    /**
     * Passed to the carousel only at its first start; onBannersLoaded hands the carousel a new
     * list instead of filling this one.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    private MainAdapter mainAdapter;
    /**
     * The list mainAdapter is constructed with; the grid's item click reads the section at the
     * clicked position from it.
     */
    private ArrayList<MainSection> allSections = new ArrayList<>();
    private MainRecommendAdapter recommendAdapter;
    private ArrayList<AlbumBean> recommendAlbums=new ArrayList<>();
    private MainRecommendHorisontalAdapter recommendHorizontalAdapter;
    /**
     * Holds a copy of the most recently loaded sections; it is cleared before each copy.
     */
    private ArrayList<MainSection> latestSections = new ArrayList<>();
    private ArrayList<AlbumBean> rankingAlbums = new ArrayList<>();
    private ArrayList<AlbumBean> recommendHorizontalAlbums=new ArrayList<>();
    /**
     * Slots in display order, rank 1 to 6, so index i here, in rankingImageViews and in
     * rankingAlbums all refer to the same slot. initViews clears and refills both view lists.
     */
    private List<TextView> rankingTextViews = new ArrayList<>();
    private List<RoundedImageView> rankingImageViews=new ArrayList<>();
    /**
     * The three "more" rows open MainMoreActivity with a type label taken from a string resource.
     * The six ranking slots map to indices 0 to 5 of rankingAlbums, in rank order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_more_recommendLL:
                startActivity(new Intent(getContext(), MainMoreActivity.class)
                        .putExtra("type", getString(R.string.main_bar_tuijian)));
                break;

            case R.id.main_more_rankingLL:
                startActivity(new Intent(getContext(), MainMoreActivity.class)
                        .putExtra("type", getString(R.string.main_remen)));
                break;
            case R.id.main_more_uptodateLL:
                startActivity(new Intent(getContext(), MainMoreActivity.class)
                        .putExtra("type", getString(R.string.main_zuijin)));
                break;

            case R.id.ranking_no_1:
                openRankingItem(0);
                break;
            case R.id.ranking_no_2:
                openRankingItem(1);
                break;
            case R.id.ranking_no_3:
                openRankingItem(2);
                break;
            case R.id.rankingLL4:
                openRankingItem(3);
                break;
            case R.id.rankingLL5:
                openRankingItem(4);
            break;

            case R.id.rankingLL6:
                openRankingItem(5);
                break;

        }
    }

    /**
     * Taps on slots that have no loaded album do nothing. For example, with four rankings loaded,
     * tapping rankingLL5 (index 4) fails the size check and opens nothing.
     */
    private void openRankingItem(int index) {
        if (index < rankingAlbums.size()) {
            startActivity(new Intent(getContext(), ImageShowActivity.class)
                    .putExtra("ranking", rankingAlbums.get(index)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Runs before the API check, so the screen size in DialogState is set even when the rest
        // of the screen is not built.
        initScreenMetrics();
        preferences = getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
        // Views are built and data is loaded once apiInfo is set, also when it is restored here
        // from the cached JSON, together with the album API address taken from it as at start.
        // A parse failure leaves apiInfo null and shows the same error toast as an empty cache.
        if (CustomApplication.apiInfo == null) {
            String infoStr = preferences.getString("app_info", "");
            if (!TextUtils.isEmpty(infoStr)) {
                try {
                    CustomApplication.apiInfo = new Gson().fromJson(infoStr, ApiInfoResponse.class);
                    CustomApplication.baseUrl = CustomApplication.apiInfo.getUrl().replace("v2", "");
                } catch (Exception e) {
                    CustomApplication.apiInfo = null;
                    ToastUtil.showToast(getContext(), getString(R.string.unexpected_error));
                }
            } else {
                ToastUtil.showToast(getContext(), getString(R.string.unexpected_error));
            }
        }
        // If no API info could be found, the bare layout is returned with no views wired and no
        // loads started.
        if (CustomApplication.apiInfo != null) {
            initViews();
            loadData();
        }
        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // attachView comes before the loads, so the presenter has a view to report results to.
        presenter = new BannerPresenter();
        presenter.attachView(MainFragment.this);
        presenter.loadBanner();
        presenter.loadCategoryOne();
        presenter.loadCategoryFour();
        presenter.loadLatestAlbums();
    }



    private void initViews() {
        // A recreated view starts from empty slot and section lists, as the first one did.
        rankingImageViews.clear();
        rankingTextViews.clear();
        allSections.clear();
        // The adapter is built on allSections, the same list the item click handler reads.
        mainAdapter = new MainAdapter(allSections, getContext());
        mainRecyclerView = rootView.findViewById(R.id.main_recyclervie);
        mainRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mainRecyclerView.setAdapter(mainAdapter);
        // Passing the grid's parent lets the header get layout params from it; attachToRoot false
        // leaves adding the view to the adapter.
        View  bannerRootView= LayoutInflater.from(getContext()).inflate(R.layout.main_banner_item, (ViewGroup)mainRecyclerView.getParent(), false);
        // Headers appear in the order they are added: carousel, first recommend row, second
        // recommend row, then ranking. The ad views are looked up in the recommend and ranking
        // headers before the ranking header is added.
        mainAdapter.addHeaderView(bannerRootView);
        recommendView = LayoutInflater.from(getContext()).inflate(R.layout.main_recommend_item, (ViewGroup)mainRecyclerView.getParent(), false);
        mainAdapter.addHeaderView(recommendView);
        View  recommend1RootView= LayoutInflater.from(getContext()).inflate(R.layout.main_recommend_item1, (ViewGroup)mainRecyclerView.getParent(), false);
        mainAdapter.addHeaderView(recommend1RootView);
        View  rankingView = LayoutInflater.from(getContext()).inflate(R.layout.main_ranking_item, (ViewGroup)mainRecyclerView.getParent(), false);
        adMainNative1 = recommendView.findViewById(R.id.ad_main_native1);
        adMainNative2 = rankingView.findViewById(R.id.ad_main_native2);
        adMainBanner1 = recommendView.findViewById(R.id.ad_main_banner1);
        adMainBanner2 = rankingView.findViewById(R.id.ad_main_banner2);
        mainAdapter.addHeaderView(rankingView);
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getContext(), ImageShowActivity.class)
                    .putExtra("ranking", allSections.get(position).t));
        });

        //轮播Banner
        banner = bannerRootView.findViewById(R.id.banners);
        // Starts with the still-empty bannerUrls so the carousel exists before data arrives;
        // onBannersLoaded restarts it with real images.
        banner.setImageLoader(new GlideImageLoaders()).setImages(bannerUrls).start();
        banner.setOnBannerListener(position -> {
            startActivity(new Intent(getContext(), ImageShowActivity.class).putExtra("ranking", bannerAlbums.get(position)));
        });

        searchAutoTv = bannerRootView.findViewById(R.id.main_autoTv);
        setupSearchHistory("history", searchAutoTv);
        // The soft keyboard is toggled on every Enter event. Returning false leaves the key event
        // to the view's own handling as well.
        searchAutoTv.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Worked case: the first Enter event finds the flag true, clears it and searches;
                // the second finds it false and only sets it back, so one press runs one search.
                if (searchEnabled) {
                    searchEnabled = false;
                    performSearch();
                } else {
                    searchEnabled = true;
                }
            }
            return false;
        });

        recommendView.findViewById(R.id.main_more_recommendLL).setOnClickListener(this);
        recommendAdapter = new MainRecommendAdapter(recommendAlbums, getContext());
        recommendAdapter.openLoadAnimation();
        recommendRecyclerView = recommendView.findViewById(R.id.main_recyclerview_recommend);
        // Horizontal list inside a header, so the recommend albums scroll sideways while the outer
        // grid scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getContext(), ImageShowActivity.class)
                    .putExtra("ranking", recommendAlbums.get(position)));
        });
        rankingView.findViewById(R.id.main_more_rankingLL).setOnClickListener(this);

        rankingView.findViewById(R.id.main_more_uptodateLL).setOnClickListener(this);

        recommendHorizontalAdapter=new MainRecommendHorisontalAdapter(recommendHorizontalAlbums,getContext());
        recommendRecyclerView1 = recommend1RootView.findViewById(R.id.main_recyclerview_recommend1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView1.setLayoutManager(layoutManager1);
        recommendRecyclerView1.setAdapter(recommendHorizontalAdapter);
        recommendHorizontalAdapter.setOnItemClickListener((adapter,view,position)->{
            startActivity(new Intent(getContext(), ImageShowActivity.class)
                    .putExtra("ranking", recommendHorizontalAlbums.get(position)));
        });
        // The first three ranking slots are RelativeLayouts and the last three LinearLayouts; all
        // six route to onClick, which maps their ids to indices 0 to 5.
        rankingNo1Layout = rankingView.findViewById(R.id.ranking_no_1);
        rankingNo1Layout.setOnClickListener(this);
        rankingNo2Layout = rankingView.findViewById(R.id.ranking_no_2);
        rankingNo2Layout.setOnClickListener(this);
        rankingNo3Layout = rankingView.findViewById(R.id.ranking_no_3);
        rankingNo3Layout.setOnClickListener(this);

        rankingLL4 = rankingView.findViewById(R.id.rankingLL4);
        rankingLL4.setOnClickListener(this);
        rankingLL5 = rankingView.findViewById(R.id.rankingLL5);
        rankingLL5.setOnClickListener(this);
        rankingLL6 = rankingView.findViewById(R.id.rankingLL6);
        rankingLL6.setOnClickListener(this);

        // Added in rank order, so list index equals rank minus one, matching the indices used by
        // onClick and by the ranking fill loop.
        rankingNo1Riv = rankingView.findViewById(R.id.ranking_no_1Riv);
        rankingImageViews.add(rankingNo1Riv);
        rankingNo2Riv = rankingView.findViewById(R.id.ranking_no_2Riv);
        rankingImageViews.add(rankingNo2Riv);
       rankingNo3Riv = rankingView.findViewById(R.id.ranking_no_3Riv);
        rankingImageViews.add(rankingNo3Riv);
        rankingNo4Riv = rankingView.findViewById(R.id.ranking_no_4Riv);
        rankingImageViews.add(rankingNo4Riv);
        rankingNo5Riv = rankingView.findViewById(R.id.ranking_no_5Riv);
        rankingImageViews.add(rankingNo5Riv);
       rankingNo6Riv = rankingView.findViewById(R.id.ranking_no_6Riv);
        rankingImageViews.add(rankingNo6Riv);


        rankingNo1Tv = rankingView.findViewById(R.id.ranking_no_1Tv);
        rankingTextViews.add(rankingNo1Tv);
        rankingNo2Tv = rankingView.findViewById(R.id.ranking_no_2Tv);
        rankingTextViews.add(rankingNo2Tv);
        rankingNo3Tv = rankingView.findViewById(R.id.ranking_no_3Tv);
        rankingTextViews.add(rankingNo3Tv);
        rankingNo4Tv = rankingView.findViewById(R.id.ranking_no_4Tv);
        rankingTextViews.add(rankingNo4Tv);
        rankingNo5Tv = rankingView.findViewById(R.id.ranking_no_5Tv);
        rankingTextViews.add(rankingNo5Tv);
        rankingNo6Tv = rankingView.findViewById(R.id.ranking_no_6Tv);
        rankingTextViews.add(rankingNo6Tv);
        //推荐和人气图片广告
        adMainNative1.loadAd(1, 1, null);
        adMainNative2.loadAd(3, 1, null);
        //推荐和人气横幅广告
        adMainBanner1.loadAd(11, 2, AdSize.BANNER);
        adMainBanner2.loadAd(13, 2, AdSize.BANNER);
    }

    /**
     * 搜索edittext的回车触发事件
     */
    private void performSearch() {
        // Emptiness is checked on the trimmed text, but the saved history entry and the "key"
        // extra use the text as typed, spaces included.
        if (TextUtils.isEmpty(searchAutoTv.getText().toString().trim())) {
            Toast.makeText(getContext(), getString(R.string.main_search_error), Toast.LENGTH_LONG).show();
        } else {
            // The drop-down adapter is built only in setupSearchHistory, called from initViews, so
            // a newly saved term shows in the suggestions once the views are built again.
            saveSearchHistory("history", searchAutoTv);
            Intent i = new Intent(getContext(), SearchResultActivity.class);
            i.putExtra("key", searchAutoTv.getText().toString());
            startActivity(i);
        }
    }

    protected void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached to an activity, which holds during onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        DialogState.screenHeight = dm.heightPixels;
        DialogState.screenWidth = dm.widthPixels;
    }

    private void setupSearchHistory(String listName, AutoCompleteTextView actv) {
        SharedPreferences historyPreference = getContext().getSharedPreferences("network_url", Context.MODE_PRIVATE);
        // The history is read from the "network_url" preferences under the "history" key, the same
        // place saveSearchHistory writes to.
        String postfixes = historyPreference.getString("history", "");
        // Entries are stored as "term," so the trailing empty piece is dropped by split. Example:
        // "dog,cat," gives ["dog", "cat"]. With nothing stored, the result is a single empty
        // entry.
        String[] postfixArray = postfixes.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, postfixArray);
        // Keeps only the first 50 entries, which are the newest because new terms are inserted at
        // the front. For example, 60 stored terms show the 50 most recent.
        if (postfixArray.length > 50) {
            String[] firstEntries = new String[50];
            System.arraycopy(postfixArray, 0, firstEntries, 0, 50);
            adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, firstEntries);
        }
        actv.setAdapter(adapter);
        // The height is in pixels, so the drop-down is the same pixel height on every screen
        // density.
        actv.setDropDownHeight(350);
        // A threshold of 1 filters suggestions from the first typed character.
        actv.setThreshold(1);
        // Shows the full history as soon as the box gains focus, before anything is typed.
        actv.setOnFocusChangeListener((v, hasFocus) -> {
            AutoCompleteTextView view = (AutoCompleteTextView) v;
            if (hasFocus) {
                view.showDropDown();
            }
        });
    }
    private void saveSearchHistory(String listName,AutoCompleteTextView sat){
        String string = sat.getText().toString();
        SharedPreferences sp =getContext(). getSharedPreferences("network_url", Context.MODE_PRIVATE);
        String longhistory = sp.getString(listName, "");
        // A term is skipped when it is already stored as a whole entry. For example, "cat" is
        // still saved if only "bobcat," is stored.
        if (!("," + longhistory).contains("," + string + ",")) {

//使用StringBuilder缓冲区
            StringBuilder sb = new StringBuilder(longhistory);
//插入到首位
            sb.insert(0, string + ",");
//提交修改
            sp.edit().putString("history", sb.toString()).apply();
        }
    }

    @Override
    public void onBannersLoaded(List<AlbumBean> albumBeanList, List<String> thumbnailUrls) {
        //加载轮播
        bannerAlbums.clear();
        // The carousel click handler reads this list by position, so it must hold the same albums
        // as the images passed below.
        bannerAlbums.addAll(albumBeanList);
        // thumbnailUrls must line up index for index with albumBeanList, because clicks resolve
        // through bannerAlbums.
        banner.setImageLoader(new GlideImageLoaders()).setImages(thumbnailUrls).start();
    }

    @Override
    public void onAlbumsLoaded(List<AlbumBean> albumBeanList) {
        //推荐
        this.recommendAlbums.clear();
        this.recommendAlbums.addAll(albumBeanList);
        // The adapter gets the incoming list, while clicks read the copy in recommendAlbums; both
        // hold the same entries after this call.
        recommendAdapter.setNewData(albumBeanList);
    }

    /**
     * Loop counter for the ranking fill. After the loop it equals the number of slots filled, the
     * smaller of six and the ranking count.
     */
    private int currentIndex;
    @Override
    public void onAlbumsAppended(List<AlbumBean> albumBeanList) {
        //追加
        this.recommendHorizontalAlbums.clear();
        this.recommendHorizontalAlbums.addAll(albumBeanList);
        // Clicks in the second recommend row read recommendHorizontalAlbums, which now holds the
        // same entries the adapter was given.
        recommendHorizontalAdapter.setNewData(albumBeanList);
    }

    @Override
    public void onSectionsAndAlbumsLoaded(List<MainSection> mainSections, List<AlbumBean> albumRankings) {
        //mainSections
        this.latestSections.clear();
        this.latestSections.addAll(mainSections);
        // The sections go to mainAdapter through addData, while the grid's item click reads
        // allSections.
        mainAdapter.addData(latestSections);

        //rankingAlbum
        rankingAlbums.clear();
        rankingAlbums.addAll(albumRankings);
        // Each ranking slot reads albumRankings at the same index; with fewer than six entries
        // the later slots stay as they are. rankingAlbums, which click handling reads, holds the
        // same entries, so a repeated load opens the albums that the slots show.
        for(currentIndex=0;currentIndex<rankingTextViews.size()&&currentIndex<albumRankings.size();currentIndex++){
            rankingTextViews.get(currentIndex).setText(albumRankings.get(currentIndex).getName());
            // Thumbnails are center-cropped to fill each ranking image view and loaded through
            // Glide with the fragment's context.
            RequestOptions options = RequestOptions.centerCropTransform();
            Glide.with(
                    getContext())
                    .asBitmap()
                    .load(albumRankings.get(currentIndex).getThumbnailUrl())
                    .apply(options)
                    .into(rankingImageViews.get(currentIndex));
        }
    }
}
