/*
 * Drives FileDownloadManager, directly and through DownloadBridge, against StandInServer and a
 * local HttpServer. The tests cover five cases: resuming from a partial file, naming by file type,
 * dropping a duplicate start while the server is held, ending a body without a length as failed,
 * and an observer that removes itself during a notification. Progress is read through
 * DownloadObserver callbacks, which may run on download threads, so the lists they fill are
 * CopyOnWriteArrayList.
 */
package com.jalnoren.download;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.DownloadBridge;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A download through DownloadBridge resumes a partial file with a ranged GET, reports its
 * progress, is renamed when complete; a download the server does not have is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {

    /**
     * Its body is expected to equal stubs/server-files/files/sample.txt, as the byte comparisons
     * below check.
     */
    private static final String SAMPLE = "http://res.toyland.example/files/sample.txt";

    @Test
    public void resumesPartialFileRenamesWhenCompleteAndReportsFailure() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        List<String> seen = new CopyOnWriteArrayList<>();
        FileDownloadManager.DownloadObserver observer = info ->
                seen.add(info.url.substring(info.url.lastIndexOf('/') + 1) + " " + info.state + " " + info.curSize + " " + info.errorCode);
        try {
            AppRun.startApp(server);
            byte[] body = Files.readAllBytes(Paths.get("stubs/server-files/files/sample.txt"));
            File dir = new File(App.get().getFilesDir(), "dl");
            dir.mkdirs();
            // Writes the first 10 bytes under the name "sample", without extension, as a partial
            // download left behind.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "sample"))) {
                out.write(body, 0, 10);
            }
            FileDownloadManager.getInstance().addObserver(observer);

            // The name is given without extension, and the finished file ends up as sample.txt.
            DownloadBridge.startDownload("http://res.toyland.example/files/sample.txt", dir.getPath(), "sample");
            DownloadBridge.startDownload("http://res.toyland.example/files/missing.txt", dir.getPath(), "missing");
            String done = "sample.txt " + FileDownloadManager.STATE_COMPLETED + " " + body.length + " 0";
            // A file the server lacks finishes failed, with size 0 and the server's 404 as the
            // error code.
            String failed = "missing.txt " + FileDownloadManager.STATE_FAILED + " 0 404";
            // The wait covers both end states because the two downloads run concurrently.
            AppRun.waitFor(() -> seen.contains(done) && seen.contains(failed));

            // The resume asks for an open-ended range from byte 10, which is the length of the
            // partial file.
            assertEquals("bytes=10-", server.requestsTo("/files/sample.txt").get(0).get("range"));
            // curSize counts the whole file, including the 10 partial bytes, and not only the
            // bytes fetched.
            assertTrue(seen.contains("sample.txt " + FileDownloadManager.STATE_DOWNLOADING + " " + body.length + " 0"));
            assertTrue(seen.contains(done));
            // The partial bytes and the fetched bytes together give the full body, and the
            // unsuffixed temporary file is gone after the rename.
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "sample.txt").toPath()));
            assertFalse(new File(dir, "sample").exists());
            assertTrue(seen.contains(failed));
        } finally {
            // The manager is a singleton, so the observer is removed here to keep it out of later
            // tests.
            FileDownloadManager.getInstance().removeObserver(observer);
            server.stop();
        }
    }

    /** downloadFile and downloadFileWithCallback save under the given name with the type's extension. */
    @Test
    public void fileDownloadsTakeTheGivenNameAndType() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            File dir = new File(App.get().getFilesDir(), "typed");
            // The last argument "zip" becomes the extension, so the name "ads" is saved as ads.zip
            // in dir.
            FileDownloadManager.getInstance().downloadFile("http://res.toyland.example/selfad/selfad_1_en.zip", "ads", dir.getPath(), "zip");
            FileDownloadManager.getInstance().downloadFileWithCallback("http://res.toyland.example/selfad/selfad_1_en.zip", "ads2", dir.getPath(), "zip", info -> { });
            AppRun.waitFor(() -> new File(dir, "ads.zip").exists() && new File(dir, "ads2.zip").exists());

            assertTrue(new File(dir, "ads.zip").exists());
            assertTrue(new File(dir, "ads2.zip").exists());
        } finally {
            server.stop();
        }
    }

    /** The same download started again while it still waits is fetched and written once. */
    @Test
    public void downloadStartedTwiceWhileWaitingIsWrittenOnce() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            AppRun.startApp(server);
            byte[] body = Files.readAllBytes(Paths.get("stubs/server-files/files/sample.txt"));
            String dir = new File(App.get().getFilesDir(), "twice").getPath();
            FileDownloadManager manager = FileDownloadManager.getInstance();

            // Holding the server keeps the first fetch waiting, so the repeated starts arrive
            // while it is still pending.
            server.hold();
            DownloadBridge.startDownload(SAMPLE, dir, "bridge");
            // Same URL, folder and name as the line above.
            DownloadBridge.startDownload(SAMPLE, dir, "bridge");
            // A fresh DownloadInfo for the same target must still be recognised as the download
            // already queued.
            manager.startThreadDownload(manager.createInfo(SAMPLE, null, "thread", dir), null);
            manager.startThreadDownload(manager.createInfo(SAMPLE, null, "thread", dir), null);
            server.release();
            AppRun.waitFor(() -> new File(dir, "bridge.txt").exists() && new File(dir, "thread.txt").exists());

            // Two requests means one per distinct target name and none for the repeated starts.
            assertEquals(2, server.requestsTo("/files/sample.txt").size());
            assertArrayEquals(body, Files.readAllBytes(Paths.get(dir, "bridge.txt")));
            assertArrayEquals(body, Files.readAllBytes(Paths.get(dir, "thread.txt")));
        } finally {
            server.stop();
        }
    }

    /** A body sent with no length ends the download failed, not downloading for ever. */
    @Test
    public void downloadWithoutLengthEndsFailed() throws Exception {
        // Port 0 picks a free port, and the server binds only to loopback.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 in sendResponseHeaders makes HttpServer use chunked encoding, so no
            // Content-Length is sent.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(new byte[100]);
            }
        });
        chunked.start();
        StandInServer server = StandInServer.startAsProxy();
        try {
            // AppRun.startApp needs the StandInServer even though this download goes straight to
            // the loopback server.
            AppRun.startApp(server);
            String url = "http://localhost:" + chunked.getAddress().getPort() + "/files/nolength.txt";
            String dir = new File(App.get().getFilesDir(), "nolength").getPath();
            DownloadBridge.startDownload(url, dir, "nolength");
            // The wait relies on createInfo giving back the info whose state the running download
            // updates.
            DownloadInfo info = FileDownloadManager.getInstance().createInfo(url, null, "nolength", dir);
            // If the failure path were not taken, this wait would time out with the state still
            // downloading.
            AppRun.waitFor(() -> info.state == FileDownloadManager.STATE_FAILED);

            assertEquals(FileDownloadManager.STATE_FAILED, info.state);
        } finally {
            server.stop();
            chunked.stop(0);
        }
    }

    /** An observer that leaves when a download completes leaves that download completed. */
    @Test
    public void observerLeavingOnCompletionLeavesTheDownloadCompleted() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        FileDownloadManager manager = FileDownloadManager.getInstance();
        List<Integer> states = new CopyOnWriteArrayList<>();
        FileDownloadManager.DownloadObserver leaving = new FileDownloadManager.DownloadObserver() {
            @Override
            public void onDownloadChanged(DownloadInfo changed) {
                if (changed.state == FileDownloadManager.STATE_COMPLETED) {
                    // Removes itself while being notified, so the manager has to cope with its
                    // observer list changing during delivery.
                    manager.removeObserver(this);
                }
            }
        };
        try {
            DownloadInfo info = manager.createInfo(SAMPLE, null, "observed", new File(App.get().getFilesDir(), "observed").getPath());
            manager.addObserver(leaving);
            // The per-download callback records every state it receives, in order.
            manager.startThreadDownload(info, changed -> states.add(changed.state));
            // Stops on either end state, so a failure shows up as an assertion and not as a
            // timeout.
            AppRun.waitFor(() -> states.contains(FileDownloadManager.STATE_COMPLETED) || states.contains(FileDownloadManager.STATE_FAILED));

            // The last state seen must be completed, which shows nothing changed it after the
            // observer left.
            assertEquals(FileDownloadManager.STATE_COMPLETED, (int) states.get(states.size() - 1));
        } finally {
            // Removed again in finally in case the download never completed.
            manager.removeObserver(leaving);
            server.stop();
        }
    }
}
