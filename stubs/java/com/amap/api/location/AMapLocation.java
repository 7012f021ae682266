/* Stand-in for AMap location SDK (not served): one location result with an error code (0 = success) and address parts. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String country = "", province = "", city = "", district = "", street = "", streetNum = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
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

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    /** Fills country, province, city, district, street and street number in that order (missing parts stay empty). */
    void setAddress(String[] parts) {
        String[] v = new String[6];
        for (int i = 0; i < 6; i++) {
            v[i] = i < parts.length && parts[i] != null ? parts[i] : "";
        }
        country = v[0];
        province = v[1];
        city = v[2];
        district = v[3];
        street = v[4];
        streetNum = v[5];
    }
}
