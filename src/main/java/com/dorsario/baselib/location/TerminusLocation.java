/*
 * Snapshot of one fix from the location library, reduced to a success or failure status, address
 * and coordinate fields, and a readable message. The constructor picks the status from the fix's
 * location type and copies the fields only on success. The message is derived from the type for
 * every fix.
 */
package com.dorsario.baselib.location;

import com.baidu.location.BDLocation;

public class TerminusLocation {

    /**
     * Only two outcomes; LocationProvider branches on STATUS_SUCCESS.
     */
    public static enum LocationStatus {
        STATUS_SUCCESS,STATUS_FAILED
    }

    /**
     * 国家
     */
    private String country;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 区县
     */
    private String district;
    /**
     * 城市编码
     */
    private String cityCode;
    /**
     * 街道
     */
    private String street;
    /**
     * 定位结果描述
     */
    private String message;
    /**
     * GPS经度
     */
    private double longitude;
    /**
     * GPS纬度
     */
    private double latitude;
    /**
     * 海拔高度
     */
    private double altitude;
    /**
     * 楼号
     */
    private String buildingName;
    /**
     * 当前楼层
     */
    private String floor;

    /**
     * 室内定位支持的建筑物名称
     */
    private String indoorBuildingName;

    /**
     * Never null after construction, because the constructor's switch assigns it on every path.
     */
    private LocationStatus status;

    public TerminusLocation(BDLocation bdLocation) {

        // The GPS and offline cases fall through to the network case, so all three types share the
        // success path.
        switch (bdLocation.getLocType()) {
            case BDLocation.TypeGpsLocation:
                // GPS定位结果，GPS定位成功
            case BDLocation.TypeOffLineLocation:
                // 离线定位结果
            case BDLocation.TypeNetWorkLocation:

                status = LocationStatus.STATUS_SUCCESS;

                country = bdLocation.getCountry();
                province = bdLocation.getProvince();
                city = bdLocation.getCity();
                district = bdLocation.getDistrict();
                cityCode = bdLocation.getCityCode();
                street = bdLocation.getStreet();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                altitude = bdLocation.getAltitude();
                buildingName = bdLocation.getBuildingName();
                floor = bdLocation.getFloor();
                indoorBuildingName = bdLocation.getIndoorLocationSurpportBuidlingName();

                break;
            // Every other type, including cached and error results, is a failure: the string
            // fields stay null and the coordinates stay 0.0, so a failed fix reports latitude and
            // longitude as 0.0.
            default:
                status = LocationStatus.STATUS_FAILED;
                break;
        }

        // Runs for both outcomes, so even a failed fix carries a message.
        message = describeLocType(bdLocation.getLocType());
    }

    /**
     * Maps a location type to a fixed Chinese description. A cached result gets its own text here,
     * although the constructor counts it as a failure, and any unlisted type gets the generic
     * failure text.
     */
    private String describeLocType(int locType) {
        String locTypeDescription;
        switch (locType) {
            case BDLocation.TypeGpsLocation: {// GPS定位结果，GPS定位成功
                locTypeDescription = "GPS定位结果，GPS定位成功";
            }
            break;
            case BDLocation.TypeNetWorkLocation: {//网络定位结果，网络定位定位成功
                locTypeDescription = "网络定位结果，网络定位定位成功";
            }
            break;
            case BDLocation.TypeOffLineLocation: {// 离线定位结果
                locTypeDescription = "离线定位结果";
            }
            break;
            case BDLocation.TypeOffLineLocationFail: {// 离线定位失败
                locTypeDescription = "离线定位失败";
            }
            break;
            case 68: {
                locTypeDescription = "网络连接失败时，查找本地离线定位时对应的返回结果";
            }
            break;
            case BDLocation.TypeCriteriaException: {
                locTypeDescription = "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位";
            }
            break;
            case BDLocation.TypeNetWorkException: {
                locTypeDescription = "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位";
            }
            break;
            case BDLocation.TypeCacheLocation: {// 定位缓存的结果
                locTypeDescription = "定位缓存的结果";
            }
            break;
            default: {
                locTypeDescription = "定位失败";
            }
            break;
        }
        return locTypeDescription;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocationStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
