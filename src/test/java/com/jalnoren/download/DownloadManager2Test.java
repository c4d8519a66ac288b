package com.jalnoren.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.DownloadBridge;
import com.ralbetec.jalnoren.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /** 任务18: DownloadBridge 下载从部分文件末尾续传(RANGE), 完成后改名, 观察者收到完成 */
    @Test
    public void startDownloadResumesPartialFileAndRenamesWhenComplete() throws Exception {
        byte[] body = "0123456789abcdefghij".getBytes();
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/data.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        server.start();
        List<Integer> states = new CopyOnWriteArrayList<>();
        DownloadManager2.DownloadObserver observer = info -> states.add(info.state);
        try {
            Robolectric.buildActivity(Main.class).setup();
            File dir = new File(App.get().getFilesDir(), "dl");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "data"))) {
                out.write(body, 0, 8);
            }
            DownloadManager2.getInstance().addObserver(observer);

            String url = "http://localhost:" + server.getAddress().getPort() + "/files/data.bin";
            DownloadBridge.startDownload(url, dir.getPath(), "data");

            for (int i = 0; i < 100 && !states.contains(DownloadManager2.STATE_COMPLETED); i++) {
                Thread.sleep(50);
            }
            assertTrue(states.contains(DownloadManager2.STATE_COMPLETED));
            assertEquals("bytes=8-", ranges.get(0));
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "data.bin").toPath()));
        } finally {
            DownloadManager2.getInstance().removeObserver(observer);
            server.stop(0);
        }
    }
}
