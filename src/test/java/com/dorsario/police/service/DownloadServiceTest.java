package com.dorsario.police.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorsario.police.app.Config;
import com.dorsario.police.business.ScreenDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Started with "start", the service downloads the APK from the server into the download
     * directory; its progress notification is gone once the download is complete.
     */
    @Test
    public void apkIsDownloaded() throws Exception {
        // 512 KiB of bytes from a fixed seed, so the content is the same on every run and any
        // truncated or reordered copy fails the final comparison.
        final byte[] apk = new byte[512 * 1024];
        new Random(7).nextBytes(apk);
        driver.server.putContent("/soft/chongqing110.apk", "application/vnd.android.package-archive", apk);
        final File file = new File(Config.apk_path, "chongqing110.apk");

        final NotificationManager notifications = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent start = new Intent(driver.app, DownloadService.class).putExtra("start", true);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the full length and no remaining notification, so the comparison
                // below never reads a file that is still being written.
                return file.length() == apk.length && shadowOf(notifications).size() == 0;
            }
        });
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
