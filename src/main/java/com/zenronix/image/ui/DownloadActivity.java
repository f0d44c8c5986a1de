/*
 * Screen that shows a web page whose address comes from the presenter. onCreate sets up the
 * translucent status bar and the toolbar with an up arrow, attaches this activity to a new
 * presenter and calls loadEssence. When the UrlBean arrives in onEssenceLoaded, the WebView is
 * configured with JavaScript, zoom, DOM storage and a wide viewport, then loads the URL. The up
 * arrow finishes the screen.
 */
package com.zenronix.image.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenronix.image.R;
import com.zenronix.image.presenter.ImageDetailPresenter;
import com.zenronix.image.repository.model.UrlBean;
import com.zenronix.image.ui.callback.ResultCallback;

/**
 * Shows a web page whose URL arrives in onEssenceLoaded after loadEssence.
 */
public class DownloadActivity extends AppCompatActivity implements ResultCallback {

    /**
     * Created in onCreate and attached to this activity before loadEssence is called.
     */
    private com.zenronix.image.presenter.ImageDetailPresenter presenter;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        Toolbar toolbar = findViewById(R.id.download_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.user_jinpin));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        presenter = new ImageDetailPresenter();
        presenter.attachView(this);
        // The result comes back through onEssenceLoaded, where the WebView is set up and loaded.
        presenter.loadEssence();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    public void onEssenceLoaded(UrlBean result) {
        // The WebView is looked up only here, so the webView field stays null until the first
        // result arrives.
        webView = findViewById(R.id.download_frame_loyout);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage is turned on for pages that use localStorage; JavaScript is already enabled
        // above.
        webView.getSettings().setDomStorageEnabled(true);

// 缩放网页，设置是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);// 使用宽视口
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.zoomIn();

        webView.zoomOut();

        webView.canGoBack();

        webView.goBack();

        webView.canGoForward();

        webView.goForward();
        // result must not be null; its URL goes straight to the WebView.
        webView.loadUrl(result.getUrl());
        // 设置web视图客户端
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Complaints are not sent from this screen.
     */
    @Override
    public void onComplaintAnswered(String answer) {

    }
}
