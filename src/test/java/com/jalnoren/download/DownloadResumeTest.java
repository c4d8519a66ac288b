package com.jalnoren.download;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.DownloadBridge;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: a download through DownloadBridge resumes a partial file with a ranged GET, reports its
 * progress, is renamed when complete; a download the server does not have is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {

    @Test
    public void resumesPartialFileRenamesWhenCompleteAndReportsFailure() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        List<String> seen = new CopyOnWriteArrayList<>();
        DownloadManager2.DownloadObserver observer = info ->
                seen.add(info.url.substring(info.url.lastIndexOf('/') + 1) + " " + info.state + " " + info.curSize + " " + info.errorCode);
        try {
            AppRun.startApp(server);
            byte[] body = Files.readAllBytes(Paths.get("stubs/server-files/files/sample.txt"));
            File dir = new File(App.get().getFilesDir(), "dl");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "sample"))) {
                out.write(body, 0, 10);
            }
            DownloadManager2.getInstance().addObserver(observer);

            DownloadBridge.startDownload("http://res.toyland.example/files/sample.txt", dir.getPath(), "sample");
            DownloadBridge.startDownload("http://res.toyland.example/files/missing.txt", dir.getPath(), "missing");
            String done = "sample.txt " + DownloadManager2.STATE_COMPLETED + " " + body.length + " 0";
            String failed = "missing.txt " + DownloadManager2.STATE_FAILED + " 0 404";
            AppRun.waitFor(() -> seen.contains(done) && seen.contains(failed));

            assertEquals("bytes=10-", server.requestsTo("/files/sample.txt").get(0).get("range"));
            assertTrue(seen.contains("sample.txt " + DownloadManager2.STATE_DOWNLOADING + " " + body.length + " 0"));
            assertTrue(seen.contains(done));
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "sample.txt").toPath()));
            assertFalse(new File(dir, "sample").exists());
            assertTrue(seen.contains(failed));
        } finally {
            DownloadManager2.getInstance().removeObserver(observer);
            server.stop();
        }
    }
}
