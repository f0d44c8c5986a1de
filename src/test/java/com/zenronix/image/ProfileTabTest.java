/*
 * Robolectric tests for the profile tab of MainActivity. open() starts the activity, selects
 * bottom tab 3 and keeps the window's root view, so the helpers can find profile views. tap()
 * clicks a view and returns the next activity it started; press() clicks a button on the latest
 * AlertDialog. backendUser() reads the user record straight from the test backend over HTTP, which
 * lets tests compare the screen, the preferences and the server. setUp clears the stored nickname
 * and head so they do not carry over between tests.
 */
package com.zenronix.image;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.permission.PermissionActivity;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.AboutActivity;
import com.zenronix.image.ui.BrowsingHistoryActivity;
import com.zenronix.image.ui.CustomerServiceActivity;
import com.zenronix.image.ui.DownloadActivity;
import com.zenronix.image.ui.DownloadPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 11-15: the profile tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * The same "database" preferences file whose nickname and head entries the tests clear and
     * check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("database", Context.MODE_PRIVATE);
    /**
     * activity and root are set by open(), which must run before text(), tap() or editName().
     */
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        AppTestSupport.startApp();
        // commit writes synchronously, so the removals are done before any activity reads the
        // preferences.
        prefs.edit().remove("nickname").remove("head").commit();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // The profile views exist only after the tab switch, so this waits for me_name. Its root
        // view is the window's root, which lets later lookups reach every view in it.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.me_name) != null);
        root = activity.findViewById(R.id.me_name).getRootView();
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private Intent tap(int id) {
        root.findViewById(id).performClick();
        AppTestSupport.waitFor(() -> true);
        // Returns null when the click started no activity.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppTestSupport.waitFor(() -> true);
    }

    private static JsonObject backendUser() throws Exception {
        // Sends a GET to v1/user/getUserInfo with the current userId as a header and returns the
        // "data" object of the JSON reply.
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().baseUrl() + "v1/user/getUserInfo").openConnection();
        c.setRequestProperty("userId", CustomApplication.userId);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Tapping the name opens the edit dialog. The first EditText in its window gets the new name,
     * and the positive button confirms it.
     */
    private void editName(String name) {
        tap(R.id.me_name);
        AppTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void nicknameComesFromTheBackendAndTheEditDialogSavesIt() throws Exception {
        // The nickname is read from the backend before opening, so the test assumes no fixed
        // value.
        String stored = backendUser().get("nickname").getAsString();
        open();
        AppTestSupport.waitFor(() -> stored.equals(text(R.id.me_name).getText().toString()));

        // An empty name is refused with the user_edit_name toast. The label and the backend both
        // keep the old nickname.
        editName("");
        assertEquals(app.getString(R.string.user_edit_name), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, text(R.id.me_name).getText().toString());
        assertEquals(stored, backendUser().get("nickname").getAsString());

        // A valid name reaches three places: the label, the backend record and the "nickname"
        // preference.
        editName("Tester");
        assertEquals("Tester", text(R.id.me_name).getText().toString());
        assertEquals("Tester", backendUser().get("nickname").getAsString());
        assertEquals("Tester", prefs.getString("nickname", null));
    }

    @Test
    public void avatarTapLoadsTheHeadPicturesAndThePickIsSaved() throws Exception {
        open();
        tap(R.id.me_roundedImageView);
        // The head pictures load asynchronously, so the test waits until the dialog holds its
        // sixth choice.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.head_dialog_6) != null);
        Dialog heads = ShadowDialog.getLatestDialog();
        // Picking the third choice closes the dialog and stores a head URL ending in
        // img/head/3.png. The same value is sent to the backend as headPicture.
        heads.findViewById(R.id.head_dialog_3).performClick();
        AppTestSupport.waitFor(() -> true);
        assertFalse(heads.isShowing());
        String head = prefs.getString("head", "");
        assertTrue(head, head.endsWith("img/head/3.png"));
        assertEquals(head, backendUser().get("headPicture").getAsString());
        // The tab is opened again, this time with a head already saved.
        open();
    }

    @Test
    public void cacheSizeIsShownAndClearedAndExitEndsTheApp() throws Exception {
        for (File dir : new File[]{app.getCacheDir(), app.getExternalCacheDir()}) {
            new File(dir, "sub").mkdirs();
            try (RandomAccessFile f = new RandomAccessFile(new File(dir, "sub/part"), "rw")) {
                // 5 << 20 is 5 MiB per folder, once in the internal and once in the external
                // cache. Together that is 10 MiB, shown as "10.0MB".
                f.setLength(5 << 20);
            }
        }
        open();
        assertEquals("10.0MB", text(R.id.me_cache).getText().toString());
        tap(R.id.me_item4);
        // The clear-cache confirmation repeats the current size in its message.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("10.0MB"));
        press(AlertDialog.BUTTON_POSITIVE);
        // After confirming, the size reads 0Byte and both sub folders are gone.
        assertEquals("0Byte", text(R.id.me_cache).getText().toString());
        assertFalse(new File(app.getCacheDir(), "sub").exists() || new File(app.getExternalCacheDir(), "sub").exists());

        tap(R.id.me_exit);
        assertEquals(app.getString(R.string.user_back_pro),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException
        // carrying the status. The exit can then be seen without ending the test process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(AlertDialog.BUTTON_POSITIVE);
            // Reached only if pressing the button did not call System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back even when an assertion fails, so later tests are not
            // blocked from exiting.
            System.setSecurityManager(previous);
        }
    }

    /**
     * Taps a menu row, checks that the started intent targets the expected class, and builds that
     * screen from the same intent.
     */
    private <T extends Activity> T screen(int row, Class<T> type) {
        Intent intent = tap(row);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        open();
        screen(R.id.me_item3, CustomerServiceActivity.class);
        screen(R.id.me_item7, DownloadPictureActivity.class);
        assertEquals("V1.0.5", ((TextView) screen(R.id.me_item5, AboutActivity.class).findViewById(R.id.about_version)).getText().toString());

        // The download row opens a WebView that loads essence.html from the backend's base URL.
        WebView web = screen(R.id.me_item2, DownloadActivity.class).findViewById(R.id.download_frame_loyout);
        AppTestSupport.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(AppTestSupport.backend().baseUrl() + "essence.html", Shadows.shadowOf(web).getLastLoadedUrl());

        boolean[] read = new boolean[1];
        // Album 110 is fetched first, and the test waits for the reply, so browsing history has an
        // entry to show.
        new ApiRequest().fetchAlbumInfo("110").subscribe(a -> read[0] = true);
        AppTestSupport.waitFor(() -> read[0]);
        RecyclerView list = screen(R.id.me_item1, BrowsingHistoryActivity.class).findViewById(R.id.history_recyclerview);
        BaseQuickAdapter<MainSection, ?> adapter = (BaseQuickAdapter<MainSection, ?>) list.getAdapter();
        AppTestSupport.waitFor(() -> adapter.getData().size() > 0);
        assertEquals("110", adapter.getData().get(0).t.getId());
    }

    @Test
    public void updateCheckAsksStorageThenDownloadsANewerVersionOrSaysLatest() {
        // With storage already granted, the update check goes straight to the server without
        // asking.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        tap(R.id.me_item6);
        // With the installed version code unchanged, the check finds nothing newer. It shows
        // user_updata_new and queues no download.
        AppTestSupport.waitFor(() -> app.getString(R.string.user_updata_new).equals(ShadowToast.getTextOfLatestToast()));
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        assertEquals(0, Shadows.shadowOf(downloads).getRequestCount());

        // Setting the installed versionCode to 104 makes the check find a newer version. It queues
        // one DownloadManager request for app-1.0.5.apk and shows no toast.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 104;
        ShadowToast.reset();
        tap(R.id.me_item6);
        AppTestSupport.waitFor(() -> Shadows.shadowOf(downloads).getRequestCount() == 1);
        assertTrue(Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("app-1.0.5.apk"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Once storage is denied, the tap starts the permission flow instead. Answering the
        // request with PERMISSION_DENIED shows user_jujue_quanxian_no_updata, and the download
        // count stays at 1.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent ask = tap(R.id.me_item6);
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();
        PermissionActivity request = Robolectric.buildActivity(PermissionActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.user_jujue_quanxian_no_updata), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
    }
}
