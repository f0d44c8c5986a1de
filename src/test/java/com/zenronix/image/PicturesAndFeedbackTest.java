/*
 * Robolectric tests that drive the album viewer, the downloaded-pictures grid, the feedback screen
 * and the test screen through their real views. They check the results through toasts, files in
 * the crop directory, the wallpaper bitmap and complaints stored on the test backend. Every test
 * first starts the app through AppTestSupport.startApp, and small helpers capture toasts and
 * simulate touches. CropFileUtil.getCropDirPath is the folder that downloads are written to and
 * that the grid lists. Tests therefore fill or block that path before they open a screen.
 */
package com.zenronix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronix.image.base.SelectableItem;
import com.zenronix.image.custom.imageDialog.component.ShowImagesDialog;
import com.zenronix.image.ui.CustomerServiceActivity;
import com.zenronix.image.ui.DownloadPictureActivity;
import com.zenronix.image.ui.FullPopupWindow;
import com.zenronix.image.utils.CropFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Picture viewer, downloaded pictures, feedback and the test screen (jobs 19-22). */
@RunWith(RobolectricTestRunner.class)
public class PicturesAndFeedbackTest {

    @Before
    public void setUp() {
        AppTestSupport.startApp();
    }

    /**
     * Expected texts are read from the app's own string resources, so the assertions follow
     * whatever those resources hold.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Clearing earlier toasts first means a non-null latest toast can only come from the action.
     * The helper then waits for that toast and returns its text.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sends a real DOWN and UP pair at (5, 5), 50 ms apart, because performClick would skip the
     * touch handling the viewer reacts to. The one-second idle first lets earlier work finish and
     * moves the clock on, so two taps in a row are not close in time. The 400 ms idle afterwards
     * lets delayed reactions to the tap run before the caller checks the views.
     */
    private static void tap(View v) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Opens the viewer for album "101" and the current user. It waits until the counter reads 1/3,
     * which means the album's three pictures are known and the first is shown.
     */
    private static ShowImagesDialog albumViewer() {
        ShowImagesDialog d = Robolectric.buildActivity(ShowImagesDialog.class,
                new Intent().putExtra("id", "101").putExtra("userId", CustomApplication.userId)).setup().get();
        AppTestSupport.waitFor(() -> text(d.findViewById(R.id.tv_title_count)).equals("1/3"));
        return d;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumViewerPagesTogglesBarsDownloadsAndSetsWallpaper() {
        ShowImagesDialog d = albumViewer();
        View index = d.findViewById(R.id.tv_image_index);
        // The first tap on the root shows the bars, including the index label. A second tap hides
        // them again, so the order of these two checks matters.
        tap(d.findViewById(R.id.root_view));
        assertEquals(View.VISIBLE, index.getVisibility());
        tap(d.findViewById(R.id.root_view));
        assertEquals(View.GONE, index.getVisibility());

        // A saved picture is named after the album id and the 1-based page. Album 101, page 1
        // gives 101_1.png.
        File first = new File(CropFileUtil.getCropDirPath(), "101_1.png");
        // The success toast joins the download label and the saved path with CRLF.
        assertEquals(str(R.string.download) + "\r\n" + first.getPath(), toastAfter(() -> d.findViewById(R.id.ll_down).performClick()));
        assertTrue(first.length() > 0);
        // A second click on the same page answers with download_been and does not report a new
        // save.
        assertEquals(str(R.string.download_been), toastAfter(() -> d.findViewById(R.id.ll_down).performClick()));

        ((ViewPager) d.findViewById(R.id.vp_images)).setCurrentItem(1);
        // Moving the pager to index 1 updates the counter to 2/3.
        assertEquals("2/3", text(d.findViewById(R.id.tv_title_count)));
        // Setting the wallpaper also writes the shown picture into the crop directory, here as
        // 101_2.png.
        assertEquals(str(R.string.set_paper_success), toastAfter(() -> d.findViewById(R.id.ll_set_paper).performClick()));
        assertTrue(new File(CropFileUtil.getCropDirPath(), "101_2.png").length() > 0);
        // Picture 2 of album 101 is its second colour in data.json.
        assertEquals(Color.parseColor("#86b3d9"), d.getSystemService(WallpaperManager.class).getBitmap().getPixel(0, 0));
    }

    @Test
    public void downloadThatCannotBeWrittenReportsFailure() throws Exception {
        // A plain file is created where the crop directory should be, after its parent is made.
        // The folder then cannot exist, so writing the download fails.
        new File(CropFileUtil.getCropDirPath()).getParentFile().mkdirs();
        assertTrue(new File(CropFileUtil.getCropDirPath()).createNewFile());
        ShowImagesDialog d = albumViewer();
        assertEquals(str(R.string.download_failure), toastAfter(() -> d.findViewById(R.id.ll_down).performClick()));
        // After the failure, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedPicturesOpenInTheViewerAndDeleteAfterConfirming() throws Exception {
        // With nothing in the crop directory, the screen shows no_download while it is being set
        // up.
        assertEquals(str(R.string.no_download), toastAfter(() -> Robolectric.buildActivity(DownloadPictureActivity.class).setup()));

        File dir = new File(CropFileUtil.getCropDirPath());
        dir.mkdirs();
        // Three one-byte files are enough for the grid to list them, with one cell each.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        DownloadPictureActivity a = Robolectric.buildActivity(DownloadPictureActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rcl_picture);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Tapping the second cell starts the viewer with the list of paths in pic_data. The path
        // at index 1 is kept because this file must survive the later deletion.
        AlbumDetailTest.row(grid, 1).findViewById(R.id.iv_image).performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        String kept = open.getStringArrayListExtra("pic_data").get(1);
        // Building the viewer from that intent starts it on the tapped picture, page 2 of 3.
        ShowImagesDialog viewer = Robolectric.buildActivity(ShowImagesDialog.class, open).setup().get();
        assertEquals("2/3", text(viewer.findViewById(R.id.tv_title_count)));
        // Pictures opened from the downloaded list show no download button.
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_down).getVisibility());
        ((ViewPager) viewer.findViewById(R.id.vp_images)).setCurrentItem(0);
        assertTrue(viewer.findViewById(R.id.ll_set_paper).isEnabled());
        // These files hold no picture.
        assertEquals(str(R.string.set_paper_failure), toastAfter(() -> viewer.findViewById(R.id.ll_set_paper).performClick()));

        // The delete icon switches the grid to selection mode and shows a popup bar holding
        // tv_select and tv_delete.
        a.findViewById(R.id.iv_title_delete).performClick();
        View bar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With one cell selected, tv_select selects all and its label turns to inverse. Pressing
        // it again clears the selection and the label returns to select_all.
        AlbumDetailTest.row(grid, 0).findViewById(R.id.iv_image).performClick();
        bar.findViewById(R.id.tv_select).performClick();
        assertEquals(str(R.string.inverse), text(bar.findViewById(R.id.tv_select)));
        bar.findViewById(R.id.tv_select).performClick();
        assertEquals(str(R.string.select_all), text(bar.findViewById(R.id.tv_select)));
        // Cells 0 and 2 are selected, so only cell 1 remains, which is the kept path.
        AlbumDetailTest.row(grid, 0).findViewById(R.id.iv_image).performClick();
        AlbumDetailTest.row(grid, 2).findViewById(R.id.iv_image).performClick();
        bar.findViewById(R.id.tv_delete).performClick();
        // Nothing is removed until the positive button of the confirmation dialog is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // The folder now lists exactly the one kept file name.
        assertEquals(List.of(new File(kept).getName()), List.of(dir.list()));
    }

    @Test
    public void deleteThatFailsPartWayRedrawsTheGrid() throws Exception {
        File dir = new File(CropFileUtil.getCropDirPath());
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        DownloadPictureActivity a = Robolectric.buildActivity(DownloadPictureActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rcl_picture);
        // The later check counts laid-out child views, not adapter items, so this waits until both
        // cells are drawn.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 2);
        a.findViewById(R.id.iv_title_delete).performClick();
        View bar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        bar.findViewById(R.id.tv_select).performClick();
        bar.findViewById(R.id.tv_delete).performClick();
        // The second file is gone already, so its delete fails after the first one's.
        new File(((SelectableItem) ((BaseQuickAdapter) grid.getAdapter()).getData().get(1)).getPath()).delete();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // One delete fails, so confirming shows delete_failure. The grid is still redrawn, leaving
        // only one cell.
        assertEquals(str(R.string.delete_failure), toastAfter(() -> confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        AppTestSupport.waitFor(() -> grid.getChildCount() == 1);
    }

    @Test
    public void feedbackIsSentAndAnswered() {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The complaint count is recorded first, so the test can show that an empty submit sends
        // nothing.
        int sent = AppTestSupport.backend().complaints().size();
        // Pressing send with empty text only shows custom_null.
        assertEquals(str(R.string.custom_null), toastAfter(() -> a.findViewById(R.id.customerBtn).performClick()));
        assertEquals(sent, AppTestSupport.backend().complaints().size());

        ((EditText) a.findViewById(R.id.customerEt)).setText("Picture 3 is mine");
        a.findViewById(R.id.customerBtn).performClick();
        // A successful send ends in a thanks dialog, so the test waits until that dialog is
        // showing before it reads the backend.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> complaints = AppTestSupport.backend().complaints();
        assertEquals("Picture 3 is mine", complaints.get(complaints.size() - 1));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.custom_thanks), text(thanks.findViewById(android.R.id.message)));
        ((AlertDialog) thanks).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        // onComplaintAnswered is called directly; an answer of "1" shows the custom_fail toast.
        assertEquals(str(R.string.custom_fail), toastAfter(() -> a.onComplaintAnswered("1")));
    }

    @Test
    public void testScreenButtonShowsFullPopup() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The first child of the content frame is the layout's root view, and that root's first
        // child is the button under test.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be a FullPopupWindow and be showing, with its ivTest image visible.
        assertTrue(popup instanceof FullPopupWindow && popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.ivTest).getVisibility());
    }
}
