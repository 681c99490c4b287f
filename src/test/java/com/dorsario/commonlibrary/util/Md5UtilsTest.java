/*
 * Pins Md5Utils.md5 to one known digest of a fixed input, and to the empty string for null input.
 */
package com.dorsario.commonlibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilsTest {

    @Test
    public void hashesTheUtf16LittleEndianBytesAsUppercaseHex() {
        assertEquals("6E9B3A7620AAF77F362775150977EEB8", Md5Utils.md5("abc123"));
    }

    @Test
    public void nullContentGivesTheEmptyString() {
        assertEquals("", Md5Utils.md5(null));
    }
}
