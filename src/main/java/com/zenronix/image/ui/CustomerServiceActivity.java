/*
 * Feedback screen. onCreate makes the status bar translucent on KitKat and later, starts a
 * phone-state permission request, and reads the stored user ID from the "database" preferences. It
 * then creates the presenter, attaches this activity to it and wires the toolbar and send button.
 * The button rejects empty text with a toast and otherwise hands the text to the presenter, whose
 * reply arrives later in onComplaintAnswered.
 */
package com.zenronix.image.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenronix.image.R;
import com.zenronix.image.presenter.ImageDetailPresenter;
import com.zenronix.image.repository.model.UrlBean;
import com.zenronix.image.ui.callback.ResultCallback;
import com.yanzhenjie.permission.AndPermission;

/**
 * Feedback screen. The typed text goes out through the presenter, and the outcome comes back
 * through onComplaintAnswered.
 */
public class CustomerServiceActivity extends AppCompatActivity implements ResultCallback {
    /**
     * Private preferences file named "database"; here it is only read for the user ID.
     */
    SharedPreferences prefs;
    private Button submitButton;
    private EditText messageInput;
    /**
     * Read with "" as the default when no ID has been stored.
     */
    private String userId;
    private com.zenronix.image.presenter.ImageDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set on the window attributes before the content view is inflated. Below
        // KITKAT the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        // No result listener is attached, so onCreate goes on without waiting for the user's
        // answer.
        AndPermission.with(this).permission(new String[]{Manifest.permission.READ_PHONE_STATE}).start();
        prefs = getSharedPreferences("database", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        presenter = new ImageDetailPresenter();
        // The presenter is attached before initViews wires the button, so it already has a view
        // when the first send happens.
        presenter.attachView(this);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.cs_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.user_kefu));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        messageInput = findViewById(R.id.customerEt);
        submitButton = findViewById(R.id.customerBtn);
        submitButton.setOnClickListener((v) -> {
            // Only a zero-length string counts as empty here, so text made only of spaces is sent.
            if (TextUtils.isEmpty(messageInput.getText().toString())) {
                Toast.makeText(this, getString(R.string.custom_null), Toast.LENGTH_SHORT).show();
            } else {
                this.submitFeedback(messageInput.getText().toString(), userId);
            }
        });
    }

    private void submitFeedback(String feedback, String userId) {
        // The presenter's reply comes back asynchronously through onComplaintAnswered.
        presenter.sendComplaint(feedback);
    }

    /**
     * The up arrow closes the screen. Every item is reported as handled without calling the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    /**
     * Left empty; this screen reacts only through onComplaintAnswered.
     */
    @Override
    public void onEssenceLoaded(UrlBean result) {

    }

    @Override
    public void onComplaintAnswered(String answer) {
        // "0" is taken as success and shows the thanks dialog, whose button closes the screen. Any
        // other value shows the failure toast. answer must not be null.
        if (answer.equals("0")) {
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
            alertDlg.setMessage(getString(R.string.custom_thanks));
            alertDlg.setPositiveButton(getString(R.string.custom_back), (dialog, which) -> this.finish());
            alertDlg.show();
        } else {
            Toast.makeText(this, getString(R.string.custom_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
