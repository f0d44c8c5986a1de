/*
 * Shows one album's detail: its image, a horizontal strip of other albums, its comments, and a
 * praise toggle, all filled in by HomePresenter through the AlbumDetailCallback methods below.
 * onCreate first restores the shared CustomApplication fields from saved state and resets a daily
 * counter in preferences. initData then starts the presenter requests, and initViews binds the
 * views. Data from the presenter flows back into the adapters and the album field. Taps open the
 * image viewer or the add-comment screen, and their results come back through onActivityResult.
 * VIP and pay outcomes end up as a status in CustomApplication.setSelectedIndex.
 */
package com.zenronix.image.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.adapter.GalleryAdapterComment;
import com.zenronix.image.adapter.GalleryAdapterLike;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.Comment;
import com.zenronix.image.custom.imageDialog.component.ShowImagesDialog;
import com.zenronix.image.presenter.HomePresenter;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.repository.model.VipStatusBean;
import com.zenronix.image.ui.callback.AlbumDetailCallback;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageShowActivity extends AppCompatActivity implements View.OnClickListener, AlbumDetailCallback {

    private ImageView showImage;
    private HomePresenter presenter;
    /**
     * Backing list given to likeAdapter at construction; onAlbumsAppended adds to it directly,
     * while onAlbumsLoaded goes through the adapter instead.
     */
    private List<AlbumBean> albums = new ArrayList<>();
    private List<Comment> comments = new ArrayList<>();
    private GalleryAdapterLike likeAdapter;
    private String albumId;

    private RecyclerView galleryRecycler;
    private RecyclerView commentRecycler;
    private GalleryAdapterComment commentAdapter;
    private LinearLayout loveLayout;
    private LinearLayout addCommentLayout;
    private String nickname;
    private Toolbar toolbar;
    private TextView loveCountText;
    private ImageView loveIcon;
    /**
     * Starts as the "ranking" intent extra and is replaced by the server copy in onAlbumLoaded;
     * while null, the image and button taps do nothing.
     */
    private AlbumBean album;
    private ApiInfoResponse apiInfo;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Day stamp packed as year*10000 + month*100 + day, so a later day is always a larger int.
     */
    private int todayDate;
    private AdLinearLayout bannerAd, nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status-bar flag is set on the window attributes before super.onCreate
        // and setContentView run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        // Refills the shared CustomApplication fields from the bundle that onSaveInstanceState
        // wrote.
        if (null != savedInstanceState) {
            Bundle data = savedInstanceState.getBundle("data_api");
            if (null != data) {
                ApiInfoResponse api = (ApiInfoResponse) data.getSerializable("api");
                if (api == null) {
                    // If the bundle has no api object, it falls back to the JSON copy kept under
                    // "app_info" in preferences.
                    String api_info = prefs.getString("app_info", "");
                    if (!TextUtils.isEmpty(api_info)) {
                        try {
                            // A parse failure is caught and leaves api null, and that null is
                            // still stored below.
                            api = new Gson().fromJson(api_info, ApiInfoResponse.class);
                        } catch (Exception e) {

                        }
                    } else {
                        ToastUtil.showToast(this, getString(R.string.unexpected_error));
                    }
                }
                CustomApplication.apiInfo = api;
                CustomApplication.channelId = data.getString("channel_id");
                CustomApplication.userId = data.getString("user_id");
                CustomApplication.baseUrl = data.getString("base_url");
            }

        }
        // Shows any queued interstitial, then preloads another for slot 22.
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(22);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_image_show);
        prefsEditor = prefs.edit();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. For year Y, month index 0 and day 5 this
        // gives Y*10000 + 100 + 5.
        todayDate = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        // On the first launch of a new day, "time" moves to today and "count" goes back to 0. On
        // the same day nothing changes.
        if (todayDate > prefs.getInt("time", 0)) {
            prefsEditor.putInt("time", todayDate).apply();
            prefsEditor.putInt("count", 0).apply();
        }
        initData();
        initViews();
    }

    private void initData() {
        // Re-reads the same "database" preferences that onCreate already opened.
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        nickname = prefs.getString("nickname", getString(R.string.app_name));
        album = (AlbumBean) getIntent().getSerializableExtra("ranking");
        apiInfo = CustomApplication.getInstance().getApiInfo();
        presenter = new HomePresenter();
        // The presenter is attached and the four loads start only when an album came in with the
        // intent. Their results arrive later through the callback methods.
        if (album != null) {
            albumId = album.getId();
            presenter.attachView(this);
            presenter.loadAlbum(albumId);
            presenter.loadRandomAlbums();
            presenter.loadUserConfig();
            presenter.loadComments(albumId);
        }
    }

    /**
     * Maps the VIP reply to a status: a null reply gives -1, a super VIP gives 1, a remaining time
     * of 200 gives -1, and anything else gives 0.
     */
    private void handleApiResult(VipStatusBean result) {
        if (result == null) {
            LogUtil.log(":::", ":::");
            applyPayResult(-1);
        } else {
            if (Integer.valueOf(result.getIsSuperVip()) == 1) {
                applyPayResult(1);
                return;
            }
            if (Integer.valueOf(result.getRemainingTime()) == 200) {
                applyPayResult(-1);
            } else {
                applyPayResult(0);
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.image_show_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showImage = findViewById(R.id.image_show_img);

        bannerAd = findViewById(R.id.ad_image_banner);
        nativeAd = findViewById(R.id.ad_image_native);
        showImage.setOnClickListener(v -> {
            // Without an album (no "ranking" extra) the taps here and in onClick do nothing.
            if (album == null) return;
            // Opens the full image viewer for this album with request code 10.
            startActivityForResult(new Intent(ImageShowActivity.this, ShowImagesDialog.class).
                    putExtra("id", album.getId()).
                    putExtra("userId", CustomApplication.userId), 10);
        });
        if (album != null) {
            if (null != album.getThumbnailUrl())
                Glide.with(ImageShowActivity.this).load(album.getThumbnailUrl()).into(showImage);
        }
        galleryRecycler = findViewById(R.id.image_show_rec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The "more albums" strip scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryRecycler.setLayoutManager(layoutManager);
        likeAdapter = new GalleryAdapterLike(this, albums, R.layout.main_recyclerview_classify_item);
        galleryRecycler.setAdapter(likeAdapter);

        commentRecycler = findViewById(R.id.image_show_comment_rec);
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(commentManager);
        // The comment adapter gets the presenter as well as the current user id.
        commentAdapter = new GalleryAdapterComment(this, comments, CustomApplication.userId, R.layout.item_comment, presenter);
        commentRecycler.setAdapter(commentAdapter);
        // Turns off nested scrolling so the comment list doesn't scroll on its own inside its
        // parent.
        commentRecycler.setNestedScrollingEnabled(false);

        loveLayout = findViewById(R.id.comment_loveLL);
        loveLayout.setOnClickListener(this);
        addCommentLayout = findViewById(R.id.comment_addLL);
        addCommentLayout.setOnClickListener(this);
        loveIcon = findViewById(R.id.comment_loveIv);
        loveCountText = findViewById(R.id.comment_loveTv);
    }

    @Override
    public void onClick(View v) {
        if (album == null) return;
        switch (v.getId()) {
            case R.id.comment_addLL:
                startActivityForResult(new Intent(ImageShowActivity.this, AddCommentActivity.class).
                        putExtra("userId", CustomApplication.userId).
                        putExtra("albumId", album.getId()), 8);
                break;
            case R.id.comment_loveLL:
                // The praise request is sent first, and the icon and count then flip locally
                // without waiting for a reply.
                presenter.praiseAlbum(album.getId());
                // Example: with praiseAmount 5 and isPraise 0, the text shows 6 and the album
                // becomes 6 and 1. A second tap returns it to 5 and 0. Any other isPraise value
                // sends the request but changes nothing on screen.
                if (album.getIsPraise() == 0) {//0未点赞
                    loveIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.love_selected));
                    loveCountText.setText(String.valueOf(album.getPraiseAmount() + 1));//精选集点赞数
                    album.setPraiseAmount(album.getPraiseAmount() + 1);
                    album.setIsPraise(1);//1已点赞
                } else if (album.getIsPraise() == 1) {//1已点赞，取消点赞
                    loveIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.love_nomal));
                    loveCountText.setText(String.valueOf(album.getPraiseAmount() - 1));//精选集点赞数
                    album.setPraiseAmount(album.getPraiseAmount() - 1);
                    album.setIsPraise(0);//0未点赞
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate: "data_api", "api", "channel_id", "user_id", "base_url".
        Bundle data = new Bundle();
        data.putString("base_url", CustomApplication.baseUrl);
        // The user id is read through getUserID(), but onCreate restores it into the userId field.
        data.putString("user_id", CustomApplication.getUserID());
        data.putString("channel_id", CustomApplication.channelId);
        data.putSerializable("api", CustomApplication.apiInfo);
        outState.putBundle("data_api", data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two result pairs act: result 10 with request 8, from the add-comment screen, and
        // result 2 with request 12, a pay result. Result 100 is accepted and ignored.
        if (resultCode == 10) {
            if (requestCode == 8) {
                // Builds the new comment locally from the returned content and rate (0 if missing)
                // and the saved nickname, without reloading from the server.
                Comment comment = new Comment();
                comment.setContent(data.getStringExtra("content"));
                comment.setRate(data.getIntExtra("rate", 0));
                comment.setNickname(nickname);
                // Inserted at index 0 so the new comment appears at the top.
                commentAdapter.getItems().add(0, comment);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == 100) {

        } else if (resultCode == 2) {
            //支付返回
            if (requestCode == 12) {
                // A missing "pay" extra counts as -1, the same status a null VIP reply gets.
                int status = data.getIntExtra("pay", -1);
                applyPayResult(status);
            }
        }
    }

    private void applyPayResult(int status) {
        // All status outcomes end up here and are stored in the shared CustomApplication state.
        CustomApplication.setSelectedIndex(status);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回键监听
        if (item.getItemId() == android.R.id.home) {
            ImageShowActivity.this.finish();
        }
        // Returns true for every item, so menu events never reach the superclass.
        return true;
    }

    @Override
    public void onAlbumsLoaded(List<AlbumBean> result) {
        likeAdapter.replaceItems(result);
    }

    @Override
    public void onAlbumLoaded(AlbumBean album) {
        // From here on, praise taps and the request codes above use this server copy of the album,
        // not the intent extra.
        this.album = album;
        loveCountText.setText(String.valueOf(album.getPraiseAmount()));
        // Sets the icon only for isPraise 0 or 1; any other value keeps the current icon.
        if (album.getIsPraise() == 0) {//0未点赞1已点赞
            loveIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.love_nomal));
        } else if (album.getIsPraise() == 1) {
            loveIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.love_selected));
        }
    }

    @Override
    public void onAlbumsAppended(List<AlbumBean> albums) {
        this.albums.addAll(albums);
    }

    @Override
    public void onCommentsLoaded(List<Comment> result) {
        commentAdapter.replaceItems(result);
        // Both ad views start loading only after the comments have arrived.
        bannerAd.loadAd(17, 2, AdSize.BANNER);
        nativeAd.loadAd(5, 1, null);
    }

    @Override
    public void onDetailError(VipStatusBean data) {
        handleApiResult(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
