/*
 * Serializable reply listing entries with a company, ma_pk, month, garden_name, sum and level,
 * where month, sum and level are ints. The sample has two entries with the same month 1 and ma_pk,
 * so those two fields don't identify an entry.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class PropertySafetyEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 查询完成
     * m_object : [{"company":"微软","ma_pk":"201901151320329871","month":1,"garden_name":"华为摄像头","sum":1,"level":1},{"company":"微软","ma_pk":"201901151320329871","month":1,"garden_name":"华为摄像头","sum":15,"level":1},{"company":"微软","ma_pk":"201901151320329871","month":2,"garden_name":"华为新品摄像头","sum":15,"level":1}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * Unlike the trend entities, this class provides no getValueX or getValueY.
     */
    public static class MObjectBean implements Serializable{
        /**
         * company : 微软
         * ma_pk : 201901151320329871
         * month : 1
         * garden_name : 华为摄像头
         * sum : 1
         * level : 1
         */

        public String company;
        public String ma_pk;
        public int month;
        public String garden_name;
        public int sum;
        public int level;
    }
}
