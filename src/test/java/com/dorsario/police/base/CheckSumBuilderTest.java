package com.dorsario.police.base;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CheckSumBuilderTest {

    /**
     * The checkSum header is the SHA-1 of appSecret + nonce + curTime in lower-case hex.
     */
    @Test
    public void checkSumIsSha1OfSecretNonceAndTime() {
        assertEquals("5fd37a4067ebb9da80e43d2e12a1df2c6897dc3e", CheckSumBuilder.getCheckSum("", "zsga110", "1500000000"));
        assertEquals("daae50a3d6f82b9e8ed423603cfcea06ad5c52af", CheckSumBuilder.getCheckSum("secret", "zsga110", "1500000000"));
    }
}
