/*
 * Exercises the helper classes that plugins can call, each against a result known in advance or a
 * round trip: ciphers, encodings, dates, JSON, path splitting, zip and file handling, bitmap
 * sampling, toasts, layout scaling, screen fit and device info. Robolectric shadows supply
 * bitmaps, toasts, network state and content providers. @Config qualifiers set the screen size and
 * locale for each test.
 */
package com.jalnoren.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.screen.ScreenFit;
import com.jalnoren.screen.ScreenMetrics;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31: the helper library offered to plugins gives the right results.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperLibraryTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards. The zip and picture files
     * live here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void helpersGiveRightResults() throws Exception {
        // crypto (the 3DES key suffix comes from the server, see BoxChannelManager)
        CryptoUtil.keySuffix = "k3y-part";
        // Uses the suffix set just above. Only agreement between encrypt and decrypt is tested,
        // not a fixed ciphertext.
        assertEquals("hello", CryptoUtil.decryptDes3(CryptoUtil.encryptDes3("hello")));
        // Single DES takes its key in each call, 8 characters here.
        assertEquals("hello", CryptoUtil.decryptDes(CryptoUtil.encryptDes("hello", "8bytekey"), "8bytekey"));
        assertEquals("YWJj", CryptoUtil.encodeBase64("abc"));
        // The fixed lowercase hex digest of "abc", 32 digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc"));
        String key = AesUtil.generateKey();
        // Only the round trip with the generated key is asserted.
        assertEquals("id", AesUtil.decrypt(AesUtil.encrypt("id", key), key));

        // dates: an hour ago is before now, an hour ahead is not
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // DateFormat.parse(String) ignores trailing text, so any seconds after the minute are
        // dropped.
        long now = minutes.parse(DateUtil.getCurrentDateTime()).getTime();
        // An hour either side keeps the result clear of minute rounding.
        assertTrue(new DateUtil().isBeforeNow(minutes.format(new Date(now - 3600000))));
        assertFalse(new DateUtil().isBeforeNow(minutes.format(new Date(now + 3600000))));

        // JSON: a value with quotes stays one value
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "say \"hi\"");
        // Parsing back with org.json shows the quotes were escaped. An unescaped quote would end
        // the string early.
        assertEquals("say \"hi\"", new JSONObject(JsonUtil.toJson(map)).getString("title"));

        // file paths under a dotted folder
        assertEquals("logo", DirUtil.INSTANCE.getFileNameByFilePath("skin.v2/img/logo.png"));
        // The directory part keeps its trailing slash.
        assertEquals("skin.v2/img/", DirUtil.INSTANCE.getDirPathByFilePath("skin.v2/img/logo.png"));

        // files: a downloaded zip unpacked into its folder, then the folder removed
        String dir = tmp.getRoot() + "/ads/";
        String zip = dir + "pack.zip";
        // The ads folder does not exist yet, so createFile must make it for the stream below to
        // open.
        assertTrue(FileUtils.createFile(zip));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("img/a.png"));
            out.write(1);
        }
        // The target is the URL's file name without its extension, pack, so entries land under
        // dir/pack.
        ZipUtils.unzip(zip, dir + StringUtil.getFileNameWithoutExtension("http://h/x/pack.zip"));
        assertTrue(FileUtil.fileExists(dir + "pack/img", "a.png"));
        // Removes the folder with its contents, the zip inside included.
        assertTrue(FileUtils.deleteDirectory(dir));
        assertFalse(FileUtils.exists(zip));

        // bitmaps: a tall picture is sampled down to the requested height
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Trace: an 800-high source sampled to the requested 100 means a factor of 8.
        Bitmap sampled = BitmapUtil.decodeStreamSampled(new ByteArrayInputStream(png.toByteArray()), 100, 100);
        assertEquals(100, sampled.getHeight());
        Bitmap wide = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        // Trace: an 800-wide bitmap down to width 100 is again a factor of 8.
        assertEquals(100, BitmapUtil.compressAndDecodeSampled(wide, 100, 100).getWidth());
        File pic = tmp.newFile("pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 400 x 300 file loads at 200 wide, half size, with no target passed in.
        assertEquals(200, BitmapUtil.loadBitmapScaled(pic.getPath()).getWidth());

        // a size below the smallest JPEG stops at the lowest quality; a source that is no picture
        // is no save
        Bitmap big = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        // Quality drops but the pixels stay, so the result is still 1000 wide.
        assertEquals(1000, BitmapUtil.compressToSize(big, 0).getWidth());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File text = tmp.newFile("notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // Robolectric decodes any bytes as a picture unless told not to. Turning that off makes
        // the text file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A failed decode is reported as false rather than thrown.
        assertFalse(BitmapUtil.saveResizedImage(activity, text.getPath(), "/data/out.png", 10, 10));
    }

    /**
     * Toasts: one asked from a worker thread shows on the main thread; the shared toast takes the
     * duration of each call.
     */
    @Test
    public void toastsShowFromWorkersWithTheirDuration() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // get() waits for the worker call, so the toast has been posted before the looper is
        // idled.
        worker.submit(() -> ToastUtil.showLongToastOnUi("from worker")).get();
        worker.shutdown();
        // Runs the post that shows the toast on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
        ToastUtil.showShortToast("short");
        ToastUtil.showLongToast("long");
        // Both calls share one toast, which must carry the second call's long duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    /**
     * Layout scaling: the 1920*1080 design area on a 4:3 landscape screen keeps the full width
     * and is centred in the gap above and below.
     */
    @Test
    @Config(qualifiers = "w1440dp-h1080dp-land-mdpi")
    public void designAreaSitsInTheGapOfTheShortSide() {
        View view = new View(App.get());
        LayoutUtils.applyRelativeLayoutDefaults(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Trace: 1440 / 1920 gives a 0.75 scale, and 1080 x 0.75 = 810. That leaves 1080 - 810 =
        // 270, half of it, 135, as the top margin.
        assertEquals("1440x810 at 0,135", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
    }

    /**
     * Screen fit: a 16:9 screen takes the design area whole, landscape; the ratio fit on a longer
     * screen keeps 16:9 and centres it along the long side (offsetY, App's horizontal margin).
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void screenFitMeasuresTheViewLandscape() {
        // On an exact 16:9 screen the layout size equals the 1920 x 1080 design.
        assertEquals("1920x1080", App.get().layoutWidth + "x" + App.get().layoutHeight);
        // Changes the screen only for the fit built next, not for App's stored layout size.
        RuntimeEnvironment.setQualifiers("w2340dp-h1080dp-land-mdpi");
        ScreenFit fit = new ScreenFit(new ScreenMetrics(App.get()), true, false);
        // Trace: height 1080 at 16:9 gives width 1920. 2340 - 1920 = 420 is left over, and half of
        // it, 210, is the offset along the long side.
        assertEquals("1920x1080 at 210,0", fit.getViewWidth() + "x" + fit.getViewHeight() + " at " + fit.getOffsetY() + "," + fit.getOffsetX());
    }

    /**
     * Device info on a mainland phone on mobile data, where the preferred APN needs a system
     * permission: simplified Chinese tag, and the network read from the extra info.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void deviceInfoOnAMainlandPhoneOnMobileData() {
        // The zh-rCN qualifier sets the locale read here.
        assertEquals("ZH", UIUtil.getLanguageTagUpper());

        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info is the only place the network name appears for getNetworkType to read.
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // The telephony provider throws SecurityException on every query, as the preferred APN
        // does without the system permission. The assertion below shows getNetworkType gets past
        // the throw.
        ShadowContentResolver.registerProviderInternal("telephony", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { throw new SecurityException("No permission to access APN settings"); }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Mobile data with cmnet as extra info is expected to map to NETWORK_CODE_12.
        assertEquals(UIUtil.NETWORK_CODE_12, UIUtil.getNetworkType(App.get()));
    }
}
