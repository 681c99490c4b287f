/*
 * Holds a single record reply: ZT and MSG as strings and DATA as one MObjectBean, which holds a
 * list of FJObjectBean entries under FJNR. FJObjectBean is nested in the outer class, not in
 * MObjectBean, so it is referenced as InformByIdEntity.FJObjectBean. None of the three classes
 * implements Serializable.
 */
package com.dorsario.police.model;

import java.util.List;

public class InformByIdEntity {

    /**
     * ZT : 0
     * MSG : 成功
     * DATA : {"ID":"F1596635","SJZT":"7","FKNR":"简单了解一下快乐发卡的就开始了副卡水电费。","FJNR":[{"JBFJID":"F1596635","WJXH":"201909251355282125","WJLSH":"20190925135531001","WJMC":null,"WJLX":"application/octet-stream","WJDX":"102400","updateTime":"2019-09-25 13:55:28","WJDZ":""},{"JBFJID":"F1596635","WJXH":"201909251355282125","WJLSH":"20190925135531002","WJMC":null,"WJLX":"application/octet-stream","WJDX":"1024000","updateTime":"2019-09-25 13:55:28","WJDZ":""}],"JZNR":"速度发射点房贷首付"}
     */

    public String ZT;
    public String MSG;
    public MObjectBean DATA;

    /**
     * Every scalar field is a String, including SJZT, whose sample value is 7.
     */
    public static class MObjectBean {
        /**
         * ID : F1596635
         * SJZT : 7
         * FKNR : 简单了解一下快乐发卡的就开始了副卡水电费。
         * FJNR : [{"JBFJID":"F1596635","WJXH":"201909251355282125","WJLSH":"20190925135531001","WJMC":null,"WJLX":"application/octet-stream","WJDX":"102400","updateTime":"2019-09-25 13:55:28","WJDZ":""},{"JBFJID":"F1596635","WJXH":"201909251355282125","WJLSH":"20190925135531002","WJMC":null,"WJLX":"application/octet-stream","WJDX":"1024000","updateTime":"2019-09-25 13:55:28","WJDZ":""}]
         * JZNR : 速度发射点房贷首付
         */

        public String ID;
        public String SJZT;
        public String FKNR;
        public String JZNR;
        public List<FJObjectBean> FJNR;
    }

    /**
     * WJMC can be null and WJDZ empty, as in the sample, and WJDX holds numbers such as 102400 as
     * text.
     */
    public static class FJObjectBean {
        /**
         * JBFJID : F1596635
         * WJXH : 201909251355282125
         * WJLSH : 20190925135531001
         * WJMC : null
         * WJLX : application/octet-stream
         * WJDX : 102400
         * updateTime : 2019-09-25 13:55:28
         * WJDZ :
         */

        public String JBFJID;
        public String WJXH;
        public String WJLSH;
        public String WJMC;
        public String WJLX;
        public String WJDX;
        public String updateTime;
        public String WJDZ;
    }
}
