/*
 * Process-wide singleton that maps string digests to drawables with weak keys, so an entry can
 * vanish once its key string is no longer referenced elsewhere.
 */
package com.dorsario.component.imagecroper;

import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

public class DrawableCache {

    private final WeakHashMap<String, Drawable> drawables = new WeakHashMap<>();

    private DrawableCache() {
    }

    public static DrawableCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Drawable get(String digest) {
        return drawables.get(digest);
    }

    public void clear() {
        drawables.clear();
    }

    /**
     * The holder class makes the JVM create the instance lazily and only once, on the first
     * getInstance call.
     */
    private final static class InstanceHolder {
        private static final DrawableCache INSTANCE = new DrawableCache();
    }
}
