/*
 * One shared Random for the process; java.util.Random may be used from several threads.
 */
package com.dorsario.baselib.util;

import java.util.Random;

public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    public static Random getRandom() {
        return RANDOM;
    }
}
