/*
 * Makes the toolbar the action bar with an up arrow, fills the name and version text views, and
 * finishes when the arrow is tapped.
 */
package com.zenronix.image.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;

/**
 * Shows the app name and the installed version name under a toolbar with a back arrow.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.about_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getString(R.string.user_about));
        // getSupportActionBar is read after this call, so the up arrow is set on this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is nullable, so the up arrow is enabled only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.about_name)).setText(getString(R.string.appName));
        ((TextView) findViewById(R.id.about_version)).setText("V" + getVersionName());
    }

    // Falls back to the version the application reports when the package cannot be read.
    private String getVersionName() {
        try {
            // Flag 0 asks for no extra package details, because only versionName is needed.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return CustomApplication.version;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }
}
