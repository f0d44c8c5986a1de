/*
 * Tests MainActivity's home tab against the BackendServer that AppTestSupport starts. setUp runs
 * startApp, builds MainActivity and waits until the sixth ranking slot has text, and the tests
 * treat that as the tab having loaded. Views are reached by measuring the decor view at 1080 by
 * 20000 pixels so every list binds its rows, then clicked. Each tap is checked through the next
 * Intent the activity started, whose "ranking" extra carries the album. Search goes through the
 * autocomplete box with an Enter press, and result screens are built separately from the captured
 * intents.
 */
package com.zenronix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.ui.ImageShowActivity;
import com.zenronix.image.ui.MainMoreActivity;
import com.zenronix.image.ui.SearchResultActivity;
import com.zenronix.image.ui.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3-7: the home tab's banner, rows, ranking, grid, "More" links and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Built fresh in every setUp. assertOpened and tap read from this activity, so they see only
     * the intents it started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startApp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRanking(main);
    }

    /** Lays the home tab out until its ranking has come in from the backend. */
    static void waitForRanking(Activity main) {
        // Layout is redone on every pass so rows bound since the last pass get views.
        // ranking_no_6Tv can be absent, which gives null, or present but still empty.
        AppTestSupport.waitFor(() -> {
            layout(main);
            TextView sixth = main.findViewById(R.id.ranking_no_6Tv);
            return sixth != null && sixth.getText().length() > 0;
        });
    }

    @Test
    public void bannerTapOpensFirstBannerAlbum() {
        // The first child of the banners view is taken as the ViewPager. Five pages are expected,
        // and clicking page 0 must open album 127.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banners)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertOpened("127");
    }

    @Test
    public void recommendAndHorizontalRowsOpenTheirAlbums() {
        // names reads adapter data rather than views, so the order checked is the data order.
        assertEquals("[Orchid Botany Study, Succulent Botany Garden, Fern Botany Close-up]",
                names(main.findViewById(R.id.main_recyclerview_recommend)).toString());
        tap(main.findViewById(R.id.main_recyclerview_recommend), 0);
        assertOpened("118");
        assertEquals("[Web Star Coffee Break, Web Star Neon Night, Web Star Studio Light]",
                names(main.findViewById(R.id.main_recyclerview_recommend1)).toString());
        // Position 2 is "Web Star Studio Light", which must open album 105.
        tap(main.findViewById(R.id.main_recyclerview_recommend1), 2);
        assertOpened("105");
    }

    @Test
    public void rankingShowsSixNewestAndGridGroupsTheRestBySix() {
        // Ranking slot 1 holds the newest album and slot 6 the sixth. Clicking rankingLL6 must
        // open album 123.
        assertEquals("Night Style Sequins", ((TextView) main.findViewById(R.id.ranking_no_1Tv)).getText().toString());
        assertEquals("Red Carpet Top Pick", ((TextView) main.findViewById(R.id.ranking_no_6Tv)).getText().toString());
        main.findViewById(R.id.rankingLL6).performClick();
        assertOpened("123");

        RecyclerView grid = main.findViewById(R.id.main_recyclervie);
        List<MainSection> sections = ((BaseQuickAdapter) grid.getAdapter()).getData();
        // Ten sections, with a header at index 6 only. The first section holds "Web Star Coffee
        // Break".
        assertEquals(10, sections.size());
        for (int i = 0; i < sections.size(); i++) {
            assertEquals(i == 6, sections.get(i).isHeader);
        }
        assertEquals("Web Star Coffee Break", sections.get(0).t.getName());
        // Adapter positions run one ahead of data indexes here, so 1 + 9 is the last section, data
        // index 9, which must open album 113.
        tap(grid, 1 + 9);
        assertOpened("113");
    }

    @Test
    public void recreatedHomeViewAndAShorterRankingFillAndOpenTheNewSlots() {
        // Detaching then attaching recreates the fragment's view on the same instance, and
        // commitNow applies each step at once. After the ranking loads again the grid must still
        // hold the same 10 sections, so the second load does not add to the first.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitForRanking(main);
        assertEquals(10, ((BaseQuickAdapter) ((RecyclerView) main.findViewById(R.id.main_recyclervie)).getAdapter()).getData().size());

        List<AlbumBean> three = new ArrayList<>();
        for (String id : new String[]{"101", "102", "103"}) {
            AlbumBean album = new AlbumBean();
            album.setId(id);
            album.setName("Album " + id);
            three.add(album);
        }
        // Called directly with no sections and three albums, fewer than the six ranking slots.
        // Slot 1 must show "Album 101" and its click must open album 101.
        home.onSectionsAndAlbumsLoaded(new ArrayList<>(), three);
        assertEquals("Album 101", ((TextView) main.findViewById(R.id.ranking_no_1Tv)).getText().toString());
        main.findViewById(R.id.ranking_no_1).performClick();
        assertOpened("101");
    }

    @Test
    public void homeIsFilledFromTheCachedConfigInANewProcess() {
        // Static values are cleared and the application's onCreate runs again with no startApp.
        // The new MainActivity must fill its ranking from the config the app had kept.
        AppTestSupport.newProcess();
        ((CustomApplication) main.getApplication()).onCreate();
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRanking(fresh);
        assertEquals("Night Style Sequins", ((TextView) fresh.findViewById(R.id.ranking_no_1Tv)).getText().toString());
    }

    @Test
    public void moreLinksOpenGridsSearchedByType() {
        // Each link must open MainMoreActivity. Its grid must hold exactly counts[i] albums, each
        // name containing words[i]: 3 Botany, 6 Style and 4 Cute.
        int[] links = {R.id.main_more_recommendLL, R.id.main_more_rankingLL, R.id.main_more_uptodateLL};
        String[] words = {"Botany", "Style", "Cute"};
        int[] counts = {3, 6, 4};
        for (int i = 0; i < 3; i++) {
            main.findViewById(links[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MainMoreActivity.class.getName(), intent.getComponent().getClassName());
            Activity more = Robolectric.buildActivity(MainMoreActivity.class, intent).setup().get();
            RecyclerView grid = more.findViewById(R.id.more_recyclerview);
            // Only a set adapter is awaited, and the names are read right after, so the data must
            // come with the adapter.
            AppTestSupport.waitFor(() -> grid.getAdapter() != null);
            List<String> names = names(grid);
            assertEquals(counts[i], names.size());
            for (String name : names) {
                assertTrue(name, name.contains(words[i]));
            }
        }
    }

    @Test
    public void searchSavesHistoryAndShowsMatchesBlankAndUnmatchedTermsDont() {
        search(main, "cute");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cute", intent.getStringExtra("key"));
        // A new MainActivity offering "cute" as its first autocomplete entry shows that the term
        // was saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(again);
        assertEquals("cute", ((AutoCompleteTextView) again.findViewById(R.id.main_autoTv)).getAdapter().getItem(0));

        Activity found = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView grid = found.findViewById(R.id.search_recyclerview);
        AppTestSupport.waitFor(() -> grid.getAdapter() != null);
        // The lowercase term "cute" must match these four "Cute" albums in this order.
        assertEquals("[Cute Hamster Snacks, Cute Bunny Meadow, Cute Puppy Paws, Cute Kitten Naps]", names(grid).toString());

        // A term made only of spaces must show main_search_error and start nothing.
        search(main, "  ");
        assertEquals(main.getString(R.string.main_search_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity none = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(main, SearchResultActivity.class).putExtra("key", "zzz")).setup().get();
        // "zzz" matches nothing, so search_textview becomes visible and the screen stays open.
        // Advancing the looper clock by two seconds must then finish it.
        AppTestSupport.waitFor(() -> none.findViewById(R.id.search_textview).getVisibility() == View.VISIBLE);
        assertFalse(none.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(none.isFinishing());

        // A refused search is reported, not left blank.
        ShadowToast.reset();
        // A blank key makes the search fail, and the failure must show the splash_net_no toast.
        Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("key", " ")).setup();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.splash_net_no), ShadowToast.getTextOfLatestToast());
    }

    private static void search(MainActivity activity, String term) {
        AutoCompleteTextView box = activity.findViewById(R.id.main_autoTv);
        box.setText(term);
        // Both the down and the up of Enter are sent, as a real key press would send them.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void assertOpened(String albumId) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(albumId, ((AlbumBean) intent.getSerializableExtra("ranking")).getId());
    }

    /**
     * Exact specs of 1080 by 20000 pixels give long screens room to bind all their rows, so
     * findViewById and findViewHolderForAdapterPosition can reach them.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /**
     * Lays out first. A position that still has no holder throws NullPointerException.
     */
    private void tap(RecyclerView list, int position) {
        layout(main);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            // Items are either MainSection, taking its album t, or AlbumBean itself. Entries whose
            // album is null are skipped.
            AlbumBean album = item instanceof MainSection ? ((MainSection) item).t : (AlbumBean) item;
            if (album != null) names.add(album.getName());
        }
        return names;
    }
}
