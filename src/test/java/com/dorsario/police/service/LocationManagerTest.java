package com.dorsario.police.service;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.hy.lib.event.EvbRefreshUiMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    public static class Screen {
        final List<EvbRefreshUiMessage> messages = new ArrayList<>();

        @Subscribe
        public void onMessage(EvbRefreshUiMessage message) {
            messages.add(message);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.PROPERTY);
    }

    /**
     * With the default listener on, a fix is posted as the refresh "location"; a failed fix is not.
     */
    @Test
    public void fixIsPostedAsLocationRefresh() {
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        LocationManager manager = LocationManager.getInstance();
        manager.registerDefaultListener();

        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        manager.stop();
        assertTrue(screen.messages.isEmpty());

        System.setProperty(LocationClient.PROPERTY, "29.56,106.55,重庆市,重庆市,渝中区,解放碑");
        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        manager.stop();
        manager.unregisterDefaultListener();
        EventBus.getDefault().unregister(screen);

        assertEquals(1, screen.messages.size());
        assertEquals("location", screen.messages.get(0).tag);
        assertEquals("渝中区", ((BDLocation) screen.messages.get(0).data).getDistrict());
    }
}
