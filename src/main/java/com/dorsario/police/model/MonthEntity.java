/*
 * Serializable reply listing entries that each pair a ma_pk string with an int month; the sample
 * gives months 1 through 11 under one ma_pk.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class MonthEntity implements Serializable{


    /**
     * m_istatus : 200
     * m_strMessage : 查询完成
     * m_object : [{"ma_pk":"201901151320329871","month":1},{"ma_pk":"201901151320329871","month":2},{"ma_pk":"201901151320329871","month":3},{"ma_pk":"201901151320329871","month":4},{"ma_pk":"201901151320329871","month":5},{"ma_pk":"201901151320329871","month":6},{"ma_pk":"201901151320329871","month":7},{"ma_pk":"201901151320329871","month":8},{"ma_pk":"201901151320329871","month":9},{"ma_pk":"201901151320329871","month":10},{"ma_pk":"201901151320329871","month":11}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * Serializable, so the list serializes with the reply; month is a plain int with no range
     * check here.
     */
    public static class MObjectBean implements Serializable{
        /**
         * ma_pk : 201901151320329871
         * month : 1
         */

        public String ma_pk;
        public int month;
    }
}
