/*
 * Holds a queried alarm track reply: an int code, a message and a list of alarm records whose
 * fields follow the keys in the sample on the record class. Neither class implements Serializable,
 * so instances can't be written with Java serialization as they stand.
 */
package com.dorsario.police.model;

import java.util.List;

public class AlarmTrackDetailsEntity {

    /**
     * code : 200
     * message : 查询成功
     */

    public int code;
    public String message;
    public List<MObjectBean> data;

    /**
     * Only lock_user, id and status are ints. Every other field is a String, including user_id and
     * att_group_id, whose sample values are numeric.
     */
    public static class MObjectBean {
        /**
         * lock_user : 1
         * finish_remark : 确实有人报警
         * user_id : 1
         * finish_date : 2019-11-12 20:23:46
         * is_valid_alarm : 是
         * process_remark : 处理中
         * alarm_sn : 20191113000002
         * urgency_level : 次急
         * sn : 见警
         * att_group_id : 1
         * process_date : 2019-11-12 20:23:46
         * id : 2183
         * alarm_description : 闯入报警
         * status : 5
         * alarm_date : 2019-11-13 10:55:08
         * alarm_type : 灾警
         */

        public int lock_user;
        public String finish_remark;
        public String user_phone;
        public String user_id;
        public String user_name;
        public String happen_alarm_address;
        public String finish_date;
        public String is_valid_alarm;
        public String process_remark;
        public String alarm_sn;
        public String user_idcard;
        public String urgency_level;
        public String sn;
        public int id;
        public String alarm_description;
        public int status;
        public String alarm_date;
        public String alarm_type;
        public String att_group_id;
        public String process_date;
        public String alarm_address;
    }
}
