/*
 * Hashes a string with MD5 over its UTF-16LE bytes and returns 32 uppercase hex digits. It returns
 * an empty string on any failure, including null input.
 */
package com.dorsario.commonlibrary.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String content) {
        StringBuilder stringBuilder = new StringBuilder(32);
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(content.getBytes("UTF-16LE"));
            for (byte b : bytes) {
                // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                // zero. For example, 0x0A gives "10a" and then "0A", and -1 masks to 0xff, giving
                // "1ff" and then "FF".
                String hex = Integer.toHexString(0x100 | (b & 0xff));
                stringBuilder.append(hex.toUpperCase().substring(1, 3));
            }
            md5 = stringBuilder.toString();
            return md5;
        } catch (Exception e) {
            return md5;
        }
    }
}
