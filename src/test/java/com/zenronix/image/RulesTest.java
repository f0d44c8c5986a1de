/*
 * Focused Robolectric tests for the helper rules the screens depend on. They cover ad-response
 * parsing and slot building, Base64 decoding, result wrapping in RetrofitHelper, and the Gson
 * converters with plain and AES bodies. They also cover cache sizing, device and network lookups,
 * the interstitial queue and the random slot numbers. Private fields are read through
 * AdsAndPushTest.field. tearDown resets the shared interstitial manager and
 * CustomApplication.apiInfo, because several tests change this global state.
 */
package com.zenronix.image;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.core.config.AdController;
import com.galritor.ads.ActivityAction;
import com.galritor.ads.AdConfig;
import com.galritor.ads.AdItem;
import com.galritor.ads.AdPromoResponse;
import com.galritor.ads.AdResponse;
import com.galritor.ads.ServiceAction;
import com.galritor.util.DeviceInfo;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.repository.ApiResult;
import com.zenronix.image.repository.GsonRequestBodyConverter;
import com.zenronix.image.repository.GsonResponseBodyConverter;
import com.zenronix.image.repository.RetrofitHelper;
import com.zenronix.image.repository.ServerException;
import com.zenronix.image.utils.Base64Decoder;
import com.zenronix.image.utils.CacheUtil;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.RandomUtil;
import com.zenronix.image.utils.ShellsDeviceUtil;
import com.zenronix.image.utils.UrlDecoding;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static com.zenronix.image.AdsAndPushTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Takes action id and data string pairs and builds {"data":[...]}, one entry per pair, with
     * data kept as a JSON string. A null action id leaves actionId out of that entry. For example,
     * response("20003", "{}") yields one entry with actionId 20003 and data "{}".
     */
    private static String response(String... actionsAndData) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < actionsAndData.length; i += 2) {
            JSONObject entry = new JSONObject().put("data", actionsAndData[i + 1]);
            data.put(actionsAndData[i] == null ? entry : entry.put("actionId", actionsAndData[i]));
        }
        return new JSONObject().put("data", data).toString();
    }

    @After
    public void tearDown() throws Exception {
        // Replaces the interstitial manager and clears apiInfo, so the next test starts without
        // ads configured by this one.
        AdsAndPushTest.newInterstitials();
        CustomApplication.apiInfo = null;
    }

    @Test
    public void adResponseRoutesActionsAndBuildsSlotsByRange() throws Exception {
        // The positions are 105, 203, 7 and the non-number "x". Item 1 yields only three slots, so
        // "x" is dropped. 105 becomes an activity action with index 5 and type "1", and 203
        // becomes a service action with index 3. 7 gives a slot whose type stays null.
        JSONObject item = new JSONObject().put("posInd", new JSONArray().put(105).put(203).put(7).put("x"))
                .put("tp", "t").put("uiTp", "u").put("para", "p");
        // Entry 2 has tp set to null and positions 150, 250 and 300, and ends with a single slot.
        // Entry 3 has no item and entry 4 has no id. Both still count as ad items but carry no
        // slots.
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("id", 1).put("wight", 9).put("item", item))
                .put(new JSONObject().put("id", 2).put("item", new JSONObject(item.toString()).put("tp", null)
                        .put("posInd", new JSONArray().put(150).put(250).put(300))))
                .put(new JSONObject().put("id", 3))
                .put(new JSONObject().put("item", item));
        // adType [1, "a", 1] becomes [1, 1]: the string is skipped and the duplicate is kept.
        String payload = new JSONObject().put("adlists", list).put("adType", new JSONArray().put(1).put("a").put(1)).toString();

        // Action 20001 is passed over and 20003 decides the result, giving an AdConfig. Putting
        // 20005 before 20003 gives an AdPromoResponse instead.
        AdResponse parsed = AdResponse.parseResponse(response("20001", "{}", "20003", payload, "20005", "{}"));
        assertTrue(parsed instanceof AdConfig);
        AdConfig config = (AdConfig) parsed;
        assertEquals(0, config.getStatus());
        assertEquals(List.of(1, 1), config.adTypes);
        assertTrue(config.blacks.isEmpty());
        List<AdItem> items = config.getAdItems();
        assertEquals(4, items.size());
        assertEquals(3, items.get(0).adSlots.size());
        ActivityAction activity = (ActivityAction) field(items.get(0).adSlots.get(0), "activityAction");
        assertEquals(5, activity.index);
        assertEquals("1", field(items.get(0).adSlots.get(0), "type"));
        ServiceAction service = (ServiceAction) field(items.get(0).adSlots.get(1), "serviceAction");
        assertEquals(3, service.index);
        assertEquals("p", service.para);
        // The entry's "wight" value of 9 becomes the weight of its slots.
        assertEquals(9, items.get(0).adSlots.get(1).weight);
        assertNull(field(items.get(0).adSlots.get(2), "type"));
        assertEquals(1, items.get(1).adSlots.size());
        assertTrue(items.get(2).adSlots.isEmpty());
        assertTrue(items.get(3).adSlots.isEmpty());

        assertTrue(AdResponse.parseResponse(response("20005", "{}", "20003", payload)) instanceof AdPromoResponse);
        // If the first entry has no actionId, the whole response is null even though a 20003 entry
        // follows. The same holds when only 20001 is present or the text is not JSON.
        assertNull(AdResponse.parseResponse(response(null, payload, "20003", payload)));
        assertNull(AdResponse.parseResponse(response("20001", "{}")));
        assertNull(AdResponse.parseResponse("not json"));
        // A 20003 entry with empty data still gives an AdConfig, but with no items.
        assertTrue(((AdConfig) AdResponse.parseResponse(response("20003", "{}"))).getAdItems().isEmpty());
    }

    @Test
    public void base64DecoderGroupsPaddingAndBadInput() throws Exception {
        assertEquals("Man", new String(Base64Decoder.decode("TWFu")));
        assertEquals("Ma", new String(Base64Decoder.decode("TWE=")));
        // Decoding stops at the first padded group, so "TWFu" after "TQ==" is ignored.
        assertEquals("M", new String(Base64Decoder.decode("TQ==TWFu")));
        // Spaces and newlines are skipped. The result is read as ISO-8859-1 so every decoded byte
        // maps to one character.
        assertEquals("ManMa?>", new String(Base64Decoder.decode(" TWFu\nTWE/Pg== "), StandardCharsets.ISO_8859_1));
        assertEquals(0, Base64Decoder.decode("").length);
        assertThrows(Exception.class, () -> Base64Decoder.decode("TW*u"));
        // Six characters leave an incomplete final group, and reading it runs past the end of the
        // string.
        assertThrows(StringIndexOutOfBoundsException.class, () -> Base64Decoder.decode("TWFuTW"));
    }

    @Test
    public void retrofitHelperTurnsMissingDataAndRefusalsIntoServerErrors() {
        // A null result fails with ServerException, so callers never receive null data.
        Observable.wrap(RetrofitHelper.wrapResult(null, (ApiResult<String>) null)).test()
                .assertError(ServerException.class);
        ApiResult<String> result = new ApiResult<>();
        // Any code other than "0" fails, carrying the server's message. With "0", only data is
        // emitted and the stream completes.
        result.code = "2";
        result.message = "unknown user";
        Observable.wrap(RetrofitHelper.wrapResult(null, result)).test()
                .assertError(e -> e instanceof ServerException && "unknown user".equals(e.getMessage()));
        result.code = "0";
        result.data = "d";
        Observable.wrap(RetrofitHelper.wrapResult(null, result)).test().assertResult("d");

        // wrapApiInfo follows the same rule with an int code: null fails and a non-zero code fails
        // with msg. Code 0 emits the response object itself.
        Observable.wrap(RetrofitHelper.wrapApiInfo(null, null)).test().assertError(ServerException.class);
        ApiInfoResponse info = new ApiInfoResponse();
        info.code = 1;
        info.setMsg("appid is required");
        Observable.wrap(RetrofitHelper.wrapApiInfo(null, info)).test()
                .assertError(e -> e instanceof ServerException && "appid is required".equals(e.getMessage()));
        info.code = 0;
        Observable.wrap(RetrofitHelper.wrapApiInfo(null, info)).test().assertResult(info);
    }

    @Test
    public void convertersReadPlainAndAesBodiesAndWriteJson() throws Exception {
        Gson gson = new Gson();
        GsonResponseBodyConverter<ApiResult<String>> in =
                new GsonResponseBodyConverter<>(gson, gson.getAdapter(new TypeToken<ApiResult<String>>() {
                }));
        MediaType json = MediaType.parse("application/json");
        String plain = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"plain\"}";
        // Plain JSON does not decrypt, so decrypt returns null and the converter parses the text
        // unchanged.
        assertNull(UrlDecoding.decrypt(plain, "AES_KEY_16_BYTES"));
        assertEquals("plain", in.convert(ResponseBody.create(json, plain)).data);

        // The test encrypts JSON with AES/ECB/PKCS5Padding under the same 16-byte key and
        // Base64-encodes it. The converter must decrypt this before parsing, and a trailing
        // newline is tolerated.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
        String secret = Base64.getEncoder().encodeToString(
                cipher.doFinal(plain.replace("plain", "secret").getBytes(StandardCharsets.UTF_8)));
        assertEquals("secret", in.convert(ResponseBody.create(json, secret + "\n")).data);
        // Text that is neither JSON nor ciphertext converts to null instead of throwing.
        assertNull(in.convert(ResponseBody.create(json, "not json")));

        ApiResult<String> sent = new ApiResult<>();
        sent.code = "0";
        // The non-ASCII "é" checks that the body is written as UTF-8. The expected JSON has no
        // msg, because Gson leaves null fields out by default.
        sent.data = "é";
        RequestBody body = new GsonRequestBodyConverter<>(gson, gson.getAdapter(new TypeToken<ApiResult<String>>() {
        })).convert(sent);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"code\":\"0\",\"data\":\"é\"}", buffer.readUtf8());
        // The type is compared in lower case, so the case of the charset name does not matter.
        assertEquals("application/json; charset=utf-8", body.contentType().toString().toLowerCase());
    }

    /**
     * setLength makes a file of the exact size without writing data; missing parent folders are
     * created first.
     */
    private static void fill(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
    }

    @Test
    public void cacheUtilSizesBothFoldersAndClearsTheirContents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing first removes files that earlier tests may have left, so the sizes start from
        // zero.
        CacheUtil.clearCache(app);
        assertEquals("0Byte", CacheUtil.getCacheSize(app));
        fill(new File(app.getCacheDir(), "a"), 512);
        assertEquals("512Byte", CacheUtil.getCacheSize(app));
        fill(new File(app.getExternalCacheDir(), "d/e/b"), 1024);
        // 512 + 1024 = 1536 bytes, shown as 1.5KB. Nested files in the external cache count too.
        assertEquals("1.5KB", CacheUtil.getCacheSize(app));
        // The file is made 2 MiB minus 1536 bytes, so the total is exactly 2,097,152 bytes, shown
        // as "2.0MB".
        fill(new File(app.getCacheDir(), "big"), 2 * 1024 * 1024 - 1536);
        assertEquals("2.0MB", CacheUtil.getCacheSize(app));
        CacheUtil.clearCache(app);
        assertEquals("0Byte", CacheUtil.getCacheSize(app));
        // Clearing empties both folders but keeps the folders themselves.
        assertTrue(app.getCacheDir().isDirectory() && app.getExternalCacheDir().isDirectory());
        assertFalse(new File(app.getExternalCacheDir(), "d").exists());
    }

    @Test
    public void deviceLookupsFallBackWithoutPermissionOrValue() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.device();
        // After AppTestSupport.device(), both helpers report "test-device". Subscriber lookups
        // give "", and a null context gives "" for the device id.
        assertEquals("test-device", ShellsDeviceUtil.getDeviceId(app));
        assertEquals("test-device", DeviceInfo.getImei(app));
        assertEquals("", ShellsDeviceUtil.getSubscriberId(app));
        assertEquals("", DeviceInfo.getImsi(app));
        assertEquals("", ShellsDeviceUtil.getDeviceId(null));
        assertEquals("", DeviceInfo.getImei(null));
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Without the phone-state permission, the device id falls back to "". Subscriber id, IMSI
        // and SIM serial come back null instead.
        phone.setReadPhoneStatePermission(false);
        try {
            assertEquals("", ShellsDeviceUtil.getDeviceId(app));
            assertEquals("", DeviceInfo.getImei(app));
            assertNull(ShellsDeviceUtil.getSubscriberId(app));
            assertNull(DeviceInfo.getImsi(app));
            assertNull(DeviceInfo.getSimSerial(app));
        } finally {
            // The permission is restored even on failure, because the null-device-id checks below
            // need it.
            phone.setReadPhoneStatePermission(true);
        }
        phone.setDeviceId(null);
        assertEquals("", ShellsDeviceUtil.getDeviceId(app));
        assertEquals("", DeviceInfo.getImei(app));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network maps to -1, Wi-Fi to 1 and mobile to 0.
        assertEquals(-1, DeviceInfo.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, DeviceInfo.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, DeviceInfo.getNetworkType(app));
        assertEquals(0, DeviceInfo.checkInstallPermission(app));
    }

    @Test
    public void interstitialQueueAndPendingShow() throws Exception {
        ApiInfoResponse info = new ApiInfoResponse();
        CustomApplication.apiInfo = info;
        // Both flags are switched on so the manager loads and shows interstitials at all.
        info.setShowAd(1);
        info.setAdInterstitial(1);
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        @SuppressWarnings("unchecked")
        List<Object> queue = (List<Object>) field(ads, "adQueue");

        // Preloading slot 20 fills the queue to two ads. A second preload does not grow it past
        // two.
        ads.preloadInterstitial(20);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, queue.size());
        ads.preloadInterstitial(20);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, queue.size());
        InterstitialAd first = (InterstitialAd) queue.get(0);
        Object second = queue.get(1);
        // Showing the next queued ad takes the head of the queue, so only the second ad stays
        // queued.
        ads.showNextQueuedAd();
        assertFalse(first.isLoaded());
        assertEquals(List.of(second), queue);

        int[] closed = new int[1];
        ads.setOnCloseListener(() -> closed[0]++);
        AdController.registerConfig(30, "1", "3", "fb_unit");
        // Slot 30 is registered with its own config. Before the looper runs, nothing is pending.
        // After it runs, one pending ad shows once, and a second call finds none.
        ads.showInterstitialAd(30);
        assertFalse(ads.showPendingInterstitial());
        shadowOf(getMainLooper()).idle();
        assertTrue(ads.showPendingInterstitial());
        assertFalse(ads.showPendingInterstitial());
        // Running the looper after the show delivers exactly one close callback. The queue keeps
        // its one ad.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, closed[0]);
        assertEquals(1, queue.size());

        // A new manager is created so it reads showAd 0. With ads off, neither preloading nor
        // showing queues or leaves anything pending.
        AdsAndPushTest.newInterstitials();
        info.setShowAd(0);
        InterstitialAdManager off = InterstitialAdManager.getInstance();
        off.preloadInterstitial(20);
        off.showInterstitialAd(19);
        shadowOf(getMainLooper()).idle();
        assertTrue(((List<?>) field(off, "adQueue")).isEmpty());
        assertFalse(off.showPendingInterstitial());
    }

    @Test
    public void randomSlotNumbersSkip12() {
        Set<Integer> app = new HashSet<>();
        Set<Integer> util = new HashSet<>();
        // With 400 draws, each of the seven values is almost sure to appear. A given value is
        // missed with probability (6/7)^400, which is negligible.
        for (int i = 0; i < 400; i++) {
            app.add(CustomApplication.randomBetween(11, 18));
            util.add(RandomUtil.randomLevelNumber());
        }
        Set<Integer> expected = Set.of(11, 13, 14, 15, 16, 17, 18);
        assertEquals(expected, app);
        assertEquals(expected, util);
        // 12 is never returned: a range of only 12 yields 13, while other one-value ranges such as
        // 5..5 return that value.
        assertEquals(13, CustomApplication.randomBetween(12, 12));
        assertEquals(5, CustomApplication.randomBetween(5, 5));
    }
}
