package com.jalnoren.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 31: the helper library offered to plugins gives the right results.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperLibraryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void helpersGiveRightResults() throws Exception {
        // crypto (the 3DES key suffix comes from the server, see BoxChannelManager)
        CryptoUtil.keySuffix = "k3y-part";
        assertEquals("hello", CryptoUtil.decryptDes3(CryptoUtil.encryptDes3("hello")));
        assertEquals("hello", CryptoUtil.decryptDes(CryptoUtil.encryptDes("hello", "8bytekey"), "8bytekey"));
        assertEquals("YWJj", CryptoUtil.encodeBase64("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc"));
        String key = CryptoUtils2.generateKey();
        assertEquals("id", CryptoUtils2.decrypt(CryptoUtils2.encrypt("id", key), key));

        // dates: an hour ago is before now, an hour ahead is not
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = minutes.parse(DateUtil.getCurrentDateTime()).getTime();
        assertTrue(new DateUtil().isBeforeNow(minutes.format(new Date(now - 3600000))));
        assertFalse(new DateUtil().isBeforeNow(minutes.format(new Date(now + 3600000))));

        // JSON: a value with quotes stays one value
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "say \"hi\"");
        assertEquals("say \"hi\"", new JSONObject(JsonUtil.toJson(map)).getString("title"));

        // file paths under a dotted folder
        assertEquals("logo", DirUtil.INSTANCE.getFileNameByFilePath("skin.v2/img/logo.png"));
        assertEquals("skin.v2/img/", DirUtil.INSTANCE.getDirPathByFilePath("skin.v2/img/logo.png"));

        // files: a downloaded zip unpacked into its folder, then the folder removed
        String dir = tmp.getRoot() + "/ads/";
        String zip = dir + "pack.zip";
        assertTrue(FileUtils.createFile(zip));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("img/a.png"));
            out.write(1);
        }
        ZipUtils.unzip(zip, dir + StringUtil.getFileNameWithoutExtension("http://h/x/pack.zip"));
        assertTrue(FileUtil.fileExists(dir + "pack/img", "a.png"));
        assertTrue(FileUtils.deleteDirectory(dir));
        assertFalse(FileUtils.exists(zip));

        // bitmaps: a tall picture is sampled down to the requested height
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap sampled = BitmapUtil.decodeStreamSampled(new ByteArrayInputStream(png.toByteArray()), 100, 100);
        assertEquals(100, sampled.getHeight());
        Bitmap wide = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        assertEquals(100, BitmapUtil.compressAndDecodeSampled(wide, 100, 100).getWidth());
        File pic = tmp.newFile("pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(200, BitmapUtil.loadBitmapScaled(pic.getPath()).getWidth());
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
        assertEquals("1440x810 at 0,135", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
    }
}
