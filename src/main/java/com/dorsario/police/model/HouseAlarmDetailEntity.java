/*
 * Serializable reply with a String m_istatus, a message and a list of named entries, each carrying
 * two ints, count and sum.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class HouseAlarmDetailEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 查询成功
     * m_object : [{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"},{"count":10,"sum":300,"name":"安防摄像头预警"}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * Nothing here keeps names unique; the sample repeats one name across all eight entries.
     */
    public static class MObjectBean implements Serializable {
        /**
         * count : 10
         * sum : 300
         * name : 安防摄像头预警
         */

        public int count;
        public int sum;
        public String name;
    }
}
