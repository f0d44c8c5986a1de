/*
 * Full-screen image browser activity that shows either local picture paths passed in the intent
 * or, when none are given, albums fetched through a DownloadPresenter. Both paths build one view
 * per image into pageViews, the same list the ShowImagesAdapter reads. Once the ad listener
 * reports an ad shown, an ad page is appended after the last image and the counter grows by one.
 * Taps on the root view toggle the title and tool bars. The tool buttons set the wallpaper or
 * download the current image, and the loading dialog shown for those is dismissed by the presenter
 * callbacks or by setWallpaper.
 */
package com.zenronix.image.custom.imageDialog.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.presenter.DownloadPresenter;
import com.zenronix.image.base.AllAlbumBean;
import com.zenronix.image.custom.imageDialog.adapter.ShowImagesAdapter;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.ClickRelativeLayout;
import com.zenronix.image.ui.callback.AllAlbumsCallback;
import com.zenronix.image.ui.LoadingDialog;
import com.zenronix.image.utils.AppInitializer;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.ToastUtil;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.AnimatorHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowImagesDialog extends Activity implements View.OnClickListener, AdLinearLayout.AdStateListener, ClickRelativeLayout.ClickCallback, AllAlbumsCallback {
    // MVP Presenter
    private DownloadPresenter presenter;

    // UI组件
    private ClickRelativeLayout rootView;
    private LinearLayout titleBar;
    private TextView titleCount;
    private LinearLayout toolsBar;
    private LinearLayout deleteButton;
    private LinearLayout setPaperButton;
    private LinearLayout downButton;
    /**
     * Holds the two ad views built in addAlbumPages; it becomes the final pager page in onAdShown.
     */
    private LinearLayout adContainer;
    private ShowImagesViewPager viewPager;
    private TextView indexLabel;
    private AdLinearLayout adBanner;
    private ProgressBar progressBar;

    // 数据相关
    private ShowImagesAdapter pagerAdapter;
    /**
     * Albums from the presenter; their indexes line up with the first albums.size() pages, so
     * currentIndex addresses them directly.
     */
    private List<AllAlbumBean> albums = new ArrayList<>();
    private List<AllAlbumBean> extraAlbums = new ArrayList<>();
    private List<Integer> albumIds = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in setupViewPager, so views appended later
     * (the ad page) appear after notifyDataSetChanged.
     */
    private List<View> pageViews;
    /**
     * Non-null only in local mode; whether it is null selects local or remote behaviour throughout
     * the activity.
     */
    private List<String> picPaths;
    private List<String> pageTitles;

    // 状态变量
    private boolean controlsVisible = true;
    /**
     * Zero-based position of the selected page; the counter text and the back result use it plus
     * one.
     */
    private int currentIndex;
    private int displayIndex;
    /**
     * Page count shown after the slash; it starts as the number of images and is raised by one
     * when the ad page is appended.
     */
    private int totalCount;
    private int startIndex;

    // 其他组件
    private SharedPreferences preferences;
    private ApiInfoResponse apiInfo;
    /**
     * Guards onAdShown so the ad page is appended at most once.
     */
    private boolean adPageAdded;
    private String imageId;
    private String userId;
    private LoadingDialog loadingDialog;
    private int requestCode = 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(23);

        // 设置全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_images_brower);

        // 获取传入参数
        startIndex = getIntent().getIntExtra("index", 0);
        displayIndex = startIndex + 1;
        // picPaths must be read before initViews, which hides the download button when it is
        // non-null.
        picPaths = getIntent().getStringArrayListExtra("pic_data");

        // 初始化UI
        initViews();

        // 处理图片数据
        if (picPaths != null) {
            totalCount = picPaths.size();
            titleCount.setText(String.format("%d/%d", displayIndex, totalCount));
            indexLabel.setText(titleCount.getText());
            addPicPages(picPaths);
            setupViewPager();
            setButtonsEnabled(true);
        } else {
            initPresenter();
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 绑定视图
        titleBar = findViewById(R.id.ll_title);
        toolsBar = findViewById(R.id.ll_tools);
        deleteButton = findViewById(R.id.ll_delete);
        setPaperButton = findViewById(R.id.ll_set_paper);
        downButton = findViewById(R.id.ll_down);
        rootView = findViewById(R.id.root_view);
        viewPager = findViewById(R.id.vp_images);
        indexLabel = findViewById(R.id.tv_image_index);
        progressBar = findViewById(R.id.progressBar);
        titleCount = findViewById(R.id.tv_title_count);
        adBanner = findViewById(R.id.ad_banner);
        ImageView backButton = findViewById(R.id.iv_back);

        // 初始化数据集合
        preferences = getSharedPreferences("database", Context.MODE_PRIVATE);
        pageTitles = new ArrayList<>();
        pageViews = new ArrayList<>();

        // 设置事件监听
        rootView.setCallOnClick(this);
        adBanner.setOnAdListener(this);
        backButton.setOnClickListener(v -> finish());
        titleCount.setOnClickListener(v -> { /* 空实现 */ });

        // 设置按钮事件
        deleteButton.setOnClickListener(this);
        setPaperButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        // Buttons start disabled and are enabled only once pages exist, in onCreate for local
        // paths or in onAllAlbumsLoaded.
        setButtonsEnabled(false);

        // 根据模式隐藏下载按钮
        if (picPaths != null) {
            downButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮启用状态
     */
    private void setButtonsEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
        setPaperButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        // Created on the first tool click; onFinished, hideLoading and setWallpaper dismiss it and
        // rely on it having been created here.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        int id = view.getId();
        if (id == R.id.ll_set_paper) {
            // In local mode the path of the current page is set as the wallpaper directly. In
            // remote mode the bounds check skips the ad page, whose position equals albums.size(),
            // and the album URL goes to the presenter with code 3 while the loading dialog stays
            // up.
            if (picPaths != null) {
                // 设置本地图片为壁纸
                setWallpaper(picPaths.get(currentIndex));
            } else if (currentIndex < albums.size()) {
                // 下载并设置网络图片为壁纸
                loadingDialog.show();
                presenter.handleDownload(3, albums.get(currentIndex).getUrl());
            }
        } else if (id == R.id.ll_down) {
            // 下载网络图片
            loadingDialog.show();
            presenter.handleDownload(0, albums.get(currentIndex).getUrl());
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // Remote mode: userId and id come from the intent, and the activity attaches itself as the
        // presenter's view before asking for the albums of that id.
        userId = getIntent().getStringExtra("userId");
        imageId = getIntent().getStringExtra("id");
        presenter = new DownloadPresenter();
        presenter.attachView(this);
        presenter.loadAllAlbums(imageId);
    }

    /**
     * 设置ViewPager
     */
    @SuppressLint("DefaultLocale")
    private void setupViewPager() {
        // Called from onCreate in local mode, where albums is still empty so addAlbumPages only
        // builds the ad container, or from onAllAlbumsLoaded in remote mode.
        apiInfo = CustomApplication.getInstance().getApiInfo();
        addAlbumPages(albums);
        pagerAdapter = new ShowImagesAdapter(pageViews, pageTitles);
        viewPager.setAdapter(pagerAdapter);

        // Local mode jumps to the requested start page. Remote mode starts at page 0 and shows
        // 1/totalCount, for example 1/12 for twelve albums.
        if (picPaths != null) {
            viewPager.setCurrentItem(startIndex);
            currentIndex = viewPager.getCurrentItem();
        } else {
            titleCount.setText(String.format("%d/%d", 1, totalCount));
            indexLabel.setText(titleCount.getText());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drops any click the root view has pending as soon as the pager scrolls.
                rootView.cancelPendingClick();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // With 5 albums plus the ad page, totalCount is 6, so selecting position 5 shows
                // 6/6.
                titleCount.setText(String.format("%d/%d", position + 1, totalCount));
                indexLabel.setText(titleCount.getText());
                // Buttons are off on the page just after the last picture (local mode) or album,
                // where onAdShown appends the ad page.
                setButtonsEnabled(position != (picPaths != null ? picPaths.size() : albums.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 添加相册页面
     */
    private void addAlbumPages(List<AllAlbumBean> albumList) {
        // Each album becomes a full-screen RelativeLayout holding a zoomable PhotoView and an
        // empty RelativeLayout placed 5dp from the top, titled by its index as a string. That
        // inner layout is a local variable, separate from the adContainer field.
        for (int i = 0; i < albumList.size(); i++) {
            RelativeLayout container = new RelativeLayout(this);
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            RelativeLayout adContainer = new RelativeLayout(this);
            container.setLayoutParams(containerParams);

            PhotoView photoView = new PhotoView(this);
            RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            adParams.topMargin = AppInitializer.dpToPx(5.0F);

            adContainer.setLayoutParams(adParams);
            photoView.setLayoutParams(photoParams);

            container.addView(photoView);
            container.addView(adContainer);

            // The single progress bar is shown for every request and hidden by the first load to
            // finish or fail. Returning false lets Glide still apply the image or its error
            // handling to the PhotoView.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(albumList.get(i).getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);

            pageViews.add(container);
            pageTitles.add("" + i);
        }

        // 创建广告容器
        this.adContainer = new LinearLayout(this);
        LinearLayout.LayoutParams adContainerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.adContainer.setOrientation(LinearLayout.VERTICAL);
        this.adContainer.setLayoutParams(adContainerParams);

        // 添加广告视图
        AdLinearLayout bigAd = new AdLinearLayout(this);
        bigAd.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        bigAd.loadAd(7, 1, null);

        // 添加广告视图
        AdLinearLayout smallAd = new AdLinearLayout(this);
        smallAd.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        smallAd.loadAd(6, 1, null);

        this.adContainer.addView(bigAd);
        this.adContainer.addView(smallAd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("resultCode", resultCode + "");

        // A child result of 10 is forwarded to this activity's caller as 273 with an empty intent;
        // other result codes leave the result unchanged.
        if (resultCode == 10) {
            Intent resultIntent = new Intent();
            setResult(273, resultIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns code 100 with the 1-based page number as count (page index 4 gives 5), plus
        // userId, imageId and the selected index. In local mode userId and imageId are null, since
        // only initPresenter reads them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("count", currentIndex + 1);
            resultIntent.putExtra("userId", userId);
            resultIntent.putExtra("vip", CustomApplication.getSelectedIndex());
            resultIntent.putExtra("imageId", imageId);
            setResult(100, resultIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAllAlbumsLoaded(List<AllAlbumBean> albumList) {
        // totalCount takes this batch's size, so the counter counts albums only until the ad page
        // is added.
        albums.addAll(albumList);
        totalCount = albumList.size();
        setButtonsEnabled(true);
        // The banner load starts before setupViewPager creates pagerAdapter. An onAdShown that
        // arrives before then adds nothing, because of the null check there.
        adBanner.loadAd(18, 2, AdSize.BANNER);
        setupViewPager();
    }

    @Override
    public void onFinished(boolean success, String message) {
        loadingDialog.dismiss();

        // Success shows the download label and the presenter's message on a new line; failure
        // shows a fixed message and ignores message.
        if (success) {
            ToastUtil.showToast(this, getString(R.string.download) + "\r\n" + message);
        } else {
            ToastUtil.showToast(this, getString(R.string.download_been));
        }
    }

    @Override
    public void onWallpaperFileReady(String filePath) {
        // A null or empty path is dropped without touching the loading dialog.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        setWallpaper(filePath);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 设置壁纸
     */
    private void setWallpaper(String filePath) {
        // Used directly for local paths, and in remote mode for the path passed to
        // onWallpaperFileReady. The loading dialog is dismissed after success, after an
        // IOException, or when the service is unavailable.
        try {
            WallpaperManager wallpaperManager = (WallpaperManager)
                    getSystemService(WALLPAPER_SERVICE);

            if (wallpaperManager != null) {
                // decodeFile returns null when the file cannot be decoded, which counts as a failure.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) throw new IOException(filePath);
                wallpaperManager.setBitmap(bitmap);
                ToastUtil.showToast(this, getString(R.string.set_paper_success));
            }
        } catch (IOException e) {
            ToastUtil.showToast(this, getString(R.string.set_paper_failure));
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onSingleClick() {
        // Hiding slides the tool bar down by twice its height and the title bar up by its own
        // height, then shows the floating index label; showing runs both moves in reverse and
        // hides the label.
        if (controlsVisible) {
            // 隐藏控制栏
            AnimatorHelper.animateTranslationY(toolsBar, 80, 0, toolsBar.getHeight() * 2).start();
            AnimatorHelper.animateTranslationY(titleBar, 80, 0, -titleBar.getHeight()).start();
            indexLabel.setVisibility(View.VISIBLE);
        } else {
            // 显示控制栏
            AnimatorHelper.animateTranslationY(toolsBar, 80, toolsBar.getHeight() * 2, 0).start();
            AnimatorHelper.animateTranslationY(titleBar, 80, -titleBar.getHeight(), 0).start();
            indexLabel.setVisibility(View.GONE);
        }
        controlsVisible = !controlsVisible;
    }

    /**
     * 添加本地图片页面
     */
    public void addPicPages(List<String> imagePaths) {
        // Builds the same full-screen page shape as the album pages but without the inner layout.
        // Each path becomes one page titled by its index and is loaded through Glide with full
        // disk caching.
        for (int i = 0; i < imagePaths.size(); i++) {
            RelativeLayout container = new RelativeLayout(this);
            PhotoView photoView = new PhotoView(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            photoView.setLayoutParams(params);
            container.addView(photoView);
            progressBar.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(imagePaths.get(i))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);

            pageViews.add(container);
            pageTitles.add("" + i);
        }
    }

    @Override
    public synchronized void onAdShown() {
        // Appends the ad page after the last image. pageViews is the adapter's own list, so
        // notifyDataSetChanged makes the new page reachable; for example, on page 3 of 8 the
        // counter becomes 3/9.
        if (!adPageAdded && pagerAdapter != null) {
            pageViews.add(adContainer);
            titleCount.setText(String.format("%d/%d", currentIndex + 1, ++totalCount));
            indexLabel.setText(titleCount.getText());
            pagerAdapter.notifyDataSetChanged();
            adPageAdded = true;
        }
    }

    // 空实现的回调方法
    @Override
    public void onMessage(String message) {
        // 空实现
    }

    @Override
    public void onAdFailed() {
        // 空实现
    }
}
