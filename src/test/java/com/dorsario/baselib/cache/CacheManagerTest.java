package com.dorsario.baselib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorsario.baselib.util.AppEnv;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static CacheManager fresh() throws Exception {
        Field field = CacheManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return CacheManager.getInstance();
    }

    @Test
    public void aCachedValueOutlivesTheProcessAndAMissIsNull() throws Exception {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        fresh().put("page", "[1,2]");

        CacheManager restarted = fresh();
        assertEquals("[1,2]", new Query<String>(restarted, "page").get());
        assertNull(new Query<String>(restarted, "other").get());
    }
}
