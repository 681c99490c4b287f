/*
 * Holds an alarm reply with code and message as strings, plus a list of entries that each carry an
 * int id.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class AlarmResponseEntity implements Serializable {


    /**
     * data : [{"id":2043,"sn":"见警"},{"id":2182,"sn":"见警"}]
     * code : 200
     * message : 报警成功
     */

    public String code;
    public String message;
    public List<DataBean> data;

    /**
     * Serializable, so the data list serializes along with its parent.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 2043
         */

        public int id;
    }
}
