/*
 * Serializable reply listing monthly sums. Each entry exposes month and sum as an x/y pair through
 * getValueX and getValueY.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class HouseTrendEntity implements Serializable{

    /**
     * m_istatus : 200
     * m_strMessage : 查询使用的房间类型总数成功
     * m_object : [{"company":"恒大","ma_pk":"201901151320329871","month":2,"garden_name":"恒大城","sum":10},{"company":"恒大","ma_pk":"201901151320329871","month":6,"garden_name":"恒大城","sum":11},{"company":"恒大","ma_pk":"201901151320329871","month":8,"garden_name":"恒大城","sum":12}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    public static class MObjectBean implements Serializable {
        /**
         * company : 恒大
         * ma_pk : 201901151320329871
         * month : 2
         * garden_name : 恒大城
         * sum : 10
         */

        public String company;
        public String ma_pk;
        public int month;
        public String garden_name;
        public int sum;

        /**
         * Returns month as x, so the sample entry with month 2 and sum 10 becomes the point (2,
         * 10).
         */
        public int getValueX(){
            return month;
        }

        /**
         * Returns sum unchanged as y; it applies no scaling or range check.
         */
        public int getValueY(){
            return sum;
        }
    }
}
