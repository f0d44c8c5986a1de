/*
 * Exercises MainActivity's categories and picks tabs and the ItemActivity grid against the
 * BackendServer that AppTestSupport starts. setUp runs startApp and builds MainActivity. tab
 * selects a bottom-bar position and returns the shown fragment of the wanted type, and loaded
 * waits until a list in it has rows. Failed loads are caused by putting a blank in entry 3 of the
 * live apiInfo category list, and restoring the old value before a retry lets that retry succeed.
 * Every tap is checked through the next Intent the activity started.
 */
package com.zenronix.image;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.ui.ImageShowActivity;
import com.zenronix.image.ui.ItemActivity;
import com.zenronix.image.ui.fragment.ClassifyFragment;
import com.zenronix.image.ui.fragment.DownloadFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 8-10: the categories tab, ItemActivity's paged grid and the picks tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesAndPicksTest {

    /**
     * Kept so the last test can pause, stop and destroy the same activity that its fragments
     * belong to.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.startApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <F extends Fragment> F tab(int position, Class<F> type) {
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        // The condition is always true, so this just idles the main looper once, letting the tab
        // switch take effect before the fragments are searched.
        AppTestSupport.waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Throws rather than returning null, so a missing fragment fails here with its class
        // named.
        throw new AssertionError(type + " not shown");
    }

    /**
     * Exactly 480 pixels wide, with a caller-chosen height. row passes 20000 so every row binds;
     * the ItemActivity test passes 300 so the list has room to scroll.
     */
    private static void size(RecyclerView recycler, int height) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, height);
    }

    /**
     * Lays out before fetching the holder. A position with no bound holder still throws
     * NullPointerException.
     */
    private static View row(RecyclerView recycler, int position) {
        size(recycler, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView loaded(Fragment fragment, int id) {
        RecyclerView recycler = fragment.getView().findViewById(id);
        // The adapter may be set only when the answer arrives, so both a null adapter and an empty
        // one are waited out.
        AppTestSupport.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        return recycler;
    }

    @Test
    public void categoriesTabListsCategory3AndItsButtonsOpenTheirCategories() {
        // Row 1 is the first album after the header at row 0, and row 6 is the last of the seven.
        RecyclerView recycler = loaded(tab(1, ClassifyFragment.class), R.id.classify_recyclerView);
        // The header, then all six "style" albums of data.json, newest (128) first.
        assertEquals(7, recycler.getAdapter().getItemCount());
        assertEquals("Street Style Autumn", ((TextView) row(recycler, 6).findViewById(R.id.sgvTv)).getText().toString());
        View album = row(recycler, 1);
        assertEquals("Night Style Sequins", ((TextView) album.findViewById(R.id.sgvTv)).getText().toString());
        // Tapping the image of row 1 must pass album 128 in the "ranking" extra to
        // ImageShowActivity.
        album.findViewById(R.id.sgvImg).performClick();
        Intent detail = started();
        assertEquals(ImageShowActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("128", ((AlbumBean) detail.getSerializableExtra("ranking")).getId());

        // Header button i maps to category entry i+1. Its text must be label i+1 of
        // getCategoryVal, and its click must open ItemActivity with name i+1 of getCategory.
        // started consumes each intent as it is read, so every click is checked against its own
        // intent.
        View header = row(recycler, 0);
        List<String> names = CustomApplication.apiInfo.getCategory();
        List<String> labels = CustomApplication.apiInfo.getCategoryVal();
        int[] buttons = {R.id.classify_yinniTv, R.id.classify_rihanTv, R.id.classify_oumeiTv, R.id.classify_lafeiTv,
                R.id.classify_jiepaiTv, R.id.classify_chengrenTv};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = header.findViewById(buttons[i]);
            assertEquals(labels.get(i + 1), button.getText().toString());
            button.performClick();
            Intent intent = started();
            assertEquals(ItemActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names.get(i + 1), intent.getStringExtra("name"));
        }
        // The two image buttons open fixed names rather than entries of the category list.
        header.findViewById(R.id.shaonvIv).performClick();
        assertEquals("girlportrait", started().getStringExtra("name"));
        header.findViewById(R.id.jipingIv).performClick();
        assertEquals("bestgoddess", started().getStringExtra("name"));
    }

    @Test
    public void itemActivityShowsThreeColumnsAndLoadsTheNextPageAtTheBottom() {
        // All category names joined by commas form one "name" extra for a single ItemActivity.
        String all = String.join(",", CustomApplication.apiInfo.getCategory());
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class,
                new Intent().putExtra("name", all)).setup().get();
        // find searches the tree under item_recyclerview, which may itself be the RecyclerView.
        RecyclerView recycler = AppTestSupport.find(item.findViewById(R.id.item_recyclerview), RecyclerView.class);
        // The adapter's live data list is kept, so the waits below see sections added by later
        // pages.
        List<MainSection> sections = ((BaseQuickAdapter<MainSection, ?>) recycler.getAdapter()).getData();
        // The first page gives 13 sections with a header at index 6, laid out three per row.
        AppTestSupport.waitFor(() -> sections.size() == 13);
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(sections.get(6).isHeader);

        // A list 300 pixels tall, scrolled by 100000, reaches its bottom. That loads the next page
        // and brings the list to 26 sections.
        size(recycler, 300);
        recycler.scrollBy(0, 100000);
        AppTestSupport.waitFor(() -> sections.size() == 26);
        // Only non-header sections carry an album id. An album repeated across the two pages, or
        // fewer than 24 album entries, would leave fewer than 24 distinct ids.
        Set<String> ids = new HashSet<>();
        for (MainSection s : sections) {
            if (!s.isHeader) {
                ids.add(s.t.getId());
            }
        }
        assertEquals(24, ids.size());

        // A refused page is reported, not left blank.
        ShadowToast.reset();
        // A blank name makes the page load fail, and the failure must surface as the splash_net_no
        // toast.
        Robolectric.buildActivity(ItemActivity.class, new Intent().putExtra("name", " ")).setup();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.splash_net_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksTabListsCategory3AndOpensTheTappedAlbum() {
        RecyclerView recycler = loaded(tab(2, DownloadFragment.class), R.id.download_recyclerview);
        assertEquals(6, recycler.getAdapter().getItemCount());
        View album = row(recycler, 5);
        String name = ((TextView) album.findViewById(R.id.item_fine_tag_tv)).getText().toString();
        assertTrue(name.contains("Style"));
        album.findViewById(R.id.item_fine_iv).performClick();
        Intent detail = started();
        assertEquals(ImageShowActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, ((AlbumBean) detail.getSerializableExtra("ranking")).getName());
    }

    @Test
    public void failedLoadsShowNoNetworkAndATapRetries() {
        // The list is changed in place, so both tabs built while entry 3 is blank fail their first
        // load. set returns the old name, which is kept to restore it.
        List<String> names = CustomApplication.apiInfo.getCategory();
        String category = names.set(3, " ");
        Fragment[] fragments = {tab(1, ClassifyFragment.class), tab(2, DownloadFragment.class)};
        int[] lists = {R.id.classify_recyclerView, R.id.download_recyclerview};
        int[] rows = {7, 6}; // the categories tab adds its header row
        names.set(3, category);
        for (int i = 0; i < 2; i++) {
            View root = fragments[i].getView();
            assertEquals(activity.getString(R.string.no_network), ((TextView) root.findViewById(R.id.tv_hint)).getText().toString());
            // Tapping ll_loading retries with the restored name. The list then fills to the
            // expected row count and the overlay goes to GONE.
            root.findViewById(R.id.ll_loading).performClick();
            assertEquals(rows[i], loaded(fragments[i], lists[i]).getAdapter().getItemCount());
            assertEquals(View.GONE, root.findViewById(R.id.ll_loading).getVisibility());
        }
    }

    @Test
    public void answersArrivingAfterTheScreenHasGoneAreDropped() {
        List<String> names = CustomApplication.apiInfo.getCategory();
        // Same blank-entry setup as above, but the retries are clicked while the entry is still
        // blank.
        String category = names.set(3, " ");
        Fragment[] fragments = {tab(1, ClassifyFragment.class), tab(2, DownloadFragment.class)};
        for (Fragment f : fragments) {
            f.getView().findViewById(R.id.ll_loading).performClick();
        }
        // Each retry's answer is still queued when the screen goes.
        controller.pause().stop().destroy();
        names.set(3, category);
        AppTestSupport.waitFor(() -> true);
    }
}
