/*
 * Drives the album detail screen under Robolectric against the BackendServer that AppTestSupport
 * starts. Each test builds ImageShowActivity from an Intent whose "ranking" extra is an AlbumBean
 * holding only an id. It then waits until the related row, the comment list and the praise count
 * are all filled, taps views, and checks the texts and the intents started. Opening a fresh screen
 * for the same id shows what the backend kept, because every screen loads its data again. setUp
 * must run startApp first so the config and user id exist before any screen is built.
 */
package com.zenronix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.custom.RatingBar;
import com.zenronix.image.ui.AddCommentActivity;
import com.zenronix.image.ui.ImageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Album detail (jobs 16-18): praise, related albums, comments with praise, adding a comment. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen is built only after startApp has seen apiInfo and
        // a non-empty userId.
        AppTestSupport.startApp();
    }

    /** Opens the detail as the home screen does, once its album, comments and related row have come in. */
    static ImageShowActivity open(String albumId) {
        // setup() takes the activity through create, start and resume. loaded then blocks, for up
        // to ten seconds through waitFor, until all three pieces of content are present.
        return loaded(Robolectric.buildActivity(ImageShowActivity.class, detail(albumId)).setup().get());
    }

    private static Intent detail(String albumId) {
        // Only the id is set. The name, praise count and both lists that the tests read must
        // therefore come from the screen's own loads, which is what loaded waits for.
        AlbumBean album = new AlbumBean();
        album.setId(albumId);
        return new Intent().putExtra("ranking", album);
    }

    private static ImageShowActivity loaded(ImageShowActivity a) {
        // All three conditions must hold together. Callers parse comment_loveTv with
        // Integer.parseInt, so returning while that text is still empty would throw
        // NumberFormatException instead of failing cleanly.
        AppTestSupport.waitFor(() -> list(a, R.id.image_show_rec).getAdapter().getItemCount() > 0
                && list(a, R.id.image_show_comment_rec).getAdapter().getItemCount() > 0
                && !text(a, R.id.comment_loveTv).isEmpty());
        return a;
    }

    /**
     * findViewById is generic, so the RecyclerView type comes from the return type. An id naming
     * another kind of view fails with ClassCastException here.
     */
    static RecyclerView list(ImageShowActivity a, int id) {
        return a.findViewById(id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view so the activity form shares the View form's cast and
     * toString.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(RecyclerView rv, int i) {
        // A RecyclerView binds holders only after measure and layout, and these views are never
        // laid out by a real window. An unbound position therefore first gets an exact 1080 by
        // 4000 pixel pass. A position that still does not fit makes the return line throw
        // NullPointerException.
        if (rv.findViewHolderForAdapterPosition(i) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void albumPraiseToggleIsKeptAndRelatedAlbumsOpenTheirDetail() {
        // Album 107 with count n. The first click shows n+1, and a second screen for the same id
        // also shows n+1, so the toggle outlived the activity. Clicking there shows n, and a third
        // screen confirms n was stored.
        ImageShowActivity a = open("107");
        int n = Integer.parseInt(text(a, R.id.comment_loveTv));
        a.findViewById(R.id.comment_loveLL).performClick();
        assertEquals(String.valueOf(n + 1), text(a, R.id.comment_loveTv));

        ImageShowActivity again = open("107");
        assertEquals(String.valueOf(n + 1), text(again, R.id.comment_loveTv));
        again.findViewById(R.id.comment_loveLL).performClick();
        assertEquals(String.valueOf(n), text(again, R.id.comment_loveTv));
        assertEquals(String.valueOf(n), text(open("107"), R.id.comment_loveTv));

        // The first related row is bound through row. Tapping its image must start another
        // ImageShowActivity whose "ranking" extra carries a non-null id.
        row(list(a, R.id.image_show_rec), 0).findViewById(R.id.main_recyclerViewtuijian_item_img).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(((AlbumBean) next.getSerializableExtra("ranking")).getId());
    }

    @Test
    public void detailRecreatedInANewProcessLoadsItsAlbumAgain() {
        // One Intent serves both builds. State is saved after pause, then newProcess clears the
        // static app values and cached API objects. The second activity is created from the saved
        // Bundle without a new startApp, and loaded must still see all three parts arrive.
        Intent intent = detail("107");
        Bundle saved = new Bundle();
        Robolectric.buildActivity(ImageShowActivity.class, intent).setup().pause().saveInstanceState(saved);
        AppTestSupport.newProcess();
        loaded(Robolectric.buildActivity(ImageShowActivity.class, intent).setup(saved).get());
    }

    @Test
    public void detailWithoutAnAlbumIgnoresTaps() {
        // No "ranking" extra, so the screen has no album. Clicking the image, add-comment and
        // praise views must neither throw nor start any activity.
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class, new Intent()).setup().get();
        for (int id : new int[]{R.id.image_show_img, R.id.comment_addLL, R.id.comment_loveLL}) {
            a.findViewById(id).performClick();
        }
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void commentPraiseToggleReachesTheBackend() {
        // Album 103. The first comment's praise count goes from n to n+1 on a tap. A new screen
        // shows the same first comment, matched by text, still at n+1, so the change was stored by
        // the backend and not only in the row.
        ImageShowActivity a = open("103");
        View first = row(list(a, R.id.image_show_comment_rec), 0);
        String content = text(first, R.id.item_comment_TV);
        int n = Integer.parseInt(text(first, R.id.item_comment_loveTv));
        first.findViewById(R.id.item_comment_loveLl).performClick();
        assertEquals(String.valueOf(n + 1), text(first, R.id.item_comment_loveTv));

        View reloaded = row(list(open("103"), R.id.image_show_comment_rec), 0);
        assertEquals(content, text(reloaded, R.id.item_comment_TV));
        assertEquals(String.valueOf(n + 1), text(reloaded, R.id.item_comment_loveTv));
    }

    @Test
    public void addedCommentIsSentAndShownFirst() {
        ImageShowActivity detail = open("112");
        // The count is read after loading, so the reload can expect exactly one comment more.
        int before = list(detail, R.id.image_show_comment_rec).getAdapter().getItemCount();
        detail.findViewById(R.id.comment_addLL).performClick();
        Intent asked = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), asked.getComponent().getClassName());

        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, asked).setup().get();
        // Sending with an empty text must show the custom_null toast and leave the screen open.
        add.findViewById(R.id.add_comment_send).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.custom_null), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.add_comment_et)).setText("Lovely greys");
        ((RatingBar) add.findViewById(R.id.add_comment_ratingbar)).getChildAt(2).performClick();
        // Text is typed and the star at child index 2 is tapped before sending. The screen
        // finishes with result code 10 and a "rate" extra of 3, one more than the child index.
        add.findViewById(R.id.add_comment_send).performClick();
        assertTrue(add.isFinishing());
        Intent result = Shadows.shadowOf(add).getResultIntent();
        assertEquals(10, Shadows.shadowOf(add).getResultCode());
        assertEquals(3, result.getIntExtra("rate", 0));

        // The request Intent and the result are handed back to the detail screen as a return from
        // AddCommentActivity would be. The new text must then be at row 0.
        Shadows.shadowOf(detail).receiveResult(asked, 10, result);
        assertEquals("Lovely greys", text(row(list(detail, R.id.image_show_comment_rec), 0), R.id.item_comment_TV));

        // A fresh screen for album 112 reloads from the backend. It must hold before+1 comments
        // with the new one first, so the comment was sent and not only shown locally.
        RecyclerView reloaded = list(open("112"), R.id.image_show_comment_rec);
        assertEquals(before + 1, reloaded.getAdapter().getItemCount());
        assertEquals("Lovely greys", text(row(reloaded, 0), R.id.item_comment_TV));
    }
}
