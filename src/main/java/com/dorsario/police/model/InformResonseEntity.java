/*
 * Serializable reply with ZT as a string and DATA wrapping a single CXBH string.
 */
package com.dorsario.police.model;

import java.io.Serializable;

public class InformResonseEntity implements Serializable {

    /**
     * ZT : 200
     * DATA : {"CXBH":"D2000118"}
     */

    public String ZT;
    public DATABean DATA;

    public static class DATABean implements Serializable {
        /**
         * CXBH : D2000118
         */

        public String CXBH;
    }
}
