/*
 * Bridges the game to the system gallery. onStart launches the image picker, and onActivityResult
 * copies the chosen image into the app cache and reports its path to the game through
 * NativeBridge. onStop asks the media scanner to rescan the public Pictures folder, and onEvent
 * opens a file path in an image viewer. The picker launch and its result are tied together only by
 * REQUEST_ALBUM.
 */
package com.jalnoren.plugin.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.LifecycleHook;
import com.jalnoren.util.IoUtil;
import com.jalnoren.util.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册插件: 打开(从相册选图, 复制到缓存后把路径发给游戏)、刷新、查看一项。
 * AlbumBridge 的打开/刷新就是 onStart/onStop, 与界面生命周期同名: 界面自己的 onStart/onStop
 * 总在主界面不在前台时到来, 游戏只在主界面处于前台时调用, 由此分开。
 */
public class PluginAlbum extends PluginBase implements LifecycleHook {

    /**
     * Request code that links the launch in onStart to the result in onActivityResult; results
     * with any other code are ignored there.
     */
    private static final int REQUEST_ALBUM = 8501;

    /**
     * 打开相册选一张图
     */
    @Override
    public void onStart() {
        if (App.getInstance().getForegroundActivity() != App.getInstance().activity) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        App.getInstance().activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 刷新相册: 让系统重新扫描图片目录, 游戏存的图出现在相册里
     */
    @Override
    public void onStop() {
        if (App.getInstance().getForegroundActivity() != App.getInstance().activity) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The scan request names the whole Pictures directory, not a single file.
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
    }

    /**
     * 在系统相册里查看一项(图片文件路径)
     */
    @Override
    public void onEvent(String item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(item)), "image/*");
        App.getInstance().activity.startActivity(intent);
    }

    /**
     * 选好的图复制到缓存文件, 路径以 ALBUM_CALLBACK 发给游戏
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Every pick overwrites the same cache file, so a path sent earlier later points to the
        // newest image.
        File file = new File(App.getInstance().getCacheDir(), "album_pick.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = App.getInstance().getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            IoUtil.copyStream(in, out);
            // Sent only when opening and copying raised no IOException.
            NativeBridge.sendEventWithValue("ALBUM_CALLBACK", "ALBUM_PATH", file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams go through closeQuietly whether or not copying failed; either may still
            // be null here if opening threw.
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
    }
}
