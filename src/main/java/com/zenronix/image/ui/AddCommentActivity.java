/*
 * A single send button drives the screen. Empty text shows a toast and keeps the screen open.
 * Otherwise the presenter gets the album id, the text and the star count as a string, and the
 * activity closes with its result.
 */
package com.zenronix.image.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zenronix.image.R;
import com.zenronix.image.custom.RatingBar;
import com.zenronix.image.presenter.AppInfoPresenter;

/**
 * Writes a comment with a star rating on the album in the "albumId" extra. Sending returns result
 * 10 with "content" and "rate" so the caller can show the comment at once.
 */
public class AddCommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // Null when the caller set no such extra; it is passed to the presenter as it is.
        String albumId = getIntent().getStringExtra("albumId");
        EditText contentInput = findViewById(R.id.add_comment_et);
        RatingBar ratingBar = findViewById(R.id.add_comment_ratingbar);
        // Preselects five stars, so sending without touching the bar rates 5.
        ratingBar.setStar(5);
        findViewById(R.id.add_comment_send).setOnClickListener(v -> {
            String content = contentInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, getString(R.string.custom_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // The presenter reports only a failure, as a toast, so the comment is returned as soon as it is sent.
            new AppInfoPresenter().addComment(albumId, content, String.valueOf(ratingBar.getStar()));
            // The rate extra is an int, while the presenter got the same value as a string, e.g. 4
            // and "4".
            setResult(10, new Intent().putExtra("content", content).putExtra("rate", ratingBar.getStar()));
            finish();
        });
    }
}
