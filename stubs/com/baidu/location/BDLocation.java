// Stand-in for the Baidu location SDK: one location result (type, coordinates, address).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private String coorType;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String buildingName;
    private String floor;
    private String indoorBuildingName;

    /**
     * Unlike the Baidu SDK's BDLocation, which has a public no-argument constructor and setters
     * for most fields, this one is built only inside its package, and afterwards only latitude and
     * longitude can be set; altitude, country, city code, building and floor come only from a
     * parcel.
     */
    BDLocation(int locType, double latitude, double longitude, float radius, String coorType,
               String province, String city, String district, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    protected BDLocation(Parcel in) {
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        radius = in.readFloat();
        coorType = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        street = in.readString();
        buildingName = in.readString();
        floor = in.readString();
        indoorBuildingName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(radius);
        dest.writeString(coorType);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(buildingName);
        dest.writeString(floor);
        dest.writeString(indoorBuildingName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public String getIndoorLocationSurpportBuidlingName() {
        return indoorBuildingName;
    }
}
