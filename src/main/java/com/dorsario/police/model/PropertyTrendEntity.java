/*
 * Serializable reply listing a company's sum per month, with each entry exposed as an x/y point
 * through getValueX and getValueY.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class PropertyTrendEntity implements Serializable{

    /**
     * m_istatus : 200
     * m_strMessage : 查询未使用的住房数量成功
     * m_object : [{"company":"恒大","month":1,"sum":230},{"company":"恒大","month":2,"sum":230},{"company":"恒大","month":3,"sum":230},{"company":"恒大","month":4,"sum":230},{"company":"恒大","month":5,"sum":230},{"company":"恒大","month":6,"sum":230},{"company":"恒大","month":7,"sum":230},{"company":"恒大","month":8,"sum":230},{"company":"恒大","month":9,"sum":230},{"company":"恒大","month":10,"sum":230},{"company":"恒大","month":11,"sum":230},{"company":"恒大","month":12,"sum":230}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * Serializable, so the list serializes with the reply.
     */
    public static class MObjectBean implements Serializable {
        /**
         * company : 恒大
         * month : 1
         * sum : 230
         */

        public String company;
        public int month;
        public int sum;

        /**
         * Gives month as x, so the sample entry with month 12 and sum 230 becomes (12, 230).
         */
        public int getValueX(){
            return month;
        }

        /**
         * Gives sum as y, unchanged.
         */
        public int getValueY(){
            return sum;
        }
    }
}
