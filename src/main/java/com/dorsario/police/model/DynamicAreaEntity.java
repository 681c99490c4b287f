/*
 * Holds an area list reply whose entries implement both Serializable and Android's Parcelable.
 * Parcelling writes areaName then area_pk, and the Parcel constructor reads them back in that same
 * order.
 */
package com.dorsario.police.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 批量查询城市
 */

public class DynamicAreaEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 获取区域信息成功
     * m_object : [{"areaName":"龙岗区","area_pk":"201911110452308194"},{"areaName":"南山区","area_pk":"123112930024"},{"areaName":"宝安区","area_pk":"124819560516"},{"areaName":"福田区","area_pk":"999923206000"},{"areaName":"罗湖区","area_pk":"999924842242"}]
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    public static class MObjectBean implements Parcelable, Serializable {


        /**
         * areaName : 龙岗区
         * area_pk : 201911110452308194
         */

        public String areaName;
        public String area_pk;

        /**
         * Kept because declaring the Parcel constructor removes Java's implicit no-argument
         * constructor.
         */
        public MObjectBean() {


        }

        /**
         * Reads fields in the order writeToParcel wrote them; reordering only one side would put
         * the area_pk value into areaName.
         */
        public MObjectBean(Parcel in) {
            areaName = in.readString();
            area_pk = in.readString();
        }

        /**
         * Android looks up this public static final CREATOR field to rebuild entries, and arrays
         * of entries, from a Parcel.
         */
        public static final Creator<MObjectBean> CREATOR = new Creator<MObjectBean>() {
            @Override
            public MObjectBean createFromParcel(Parcel in) {
                return new MObjectBean(in);
            }

            @Override
            public MObjectBean[] newArray(int size) {
                return new MObjectBean[size];
            }
        };

        /**
         * Returning 0 declares that the parcelled content holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(areaName);
            dest.writeString(area_pk);
        }
    }
}
