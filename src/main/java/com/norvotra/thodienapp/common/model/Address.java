/*
 * Gson model of an address with region ids, region names and coordinates, plus getFullAddress,
 * which builds one display line. A non-empty address_text is returned unchanged. Otherwise the
 * line is built from addressName, town, ward, district and province, and empty parts are skipped.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.common.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class Address {
    @SerializedName("province_id")
    private int provinceId;

    @SerializedName("ward_id")
    private int wardId;

    @SerializedName("district_id")
    private int districtId;

    @SerializedName("town")
    private String townName;

    @SerializedName("address_name")
    private String addressName;

    @SerializedName("address_number")
    private String address_number;

    @SerializedName("address_text")
    String address_text;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("ward")
    private String wardName;

    @SerializedName("district")
    private String districtName;

    @SerializedName("province_name")
    private String provinceName;

    private static final String URL_GEOCODING = "https://maps.googleapis.com/maps/api/geocode/json";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFullAddress() {
        // Starts from address_text when it is present. Otherwise it starts from addressName
        // followed by a comma, or from "" when that is empty too.
        String fullAddress = StringUtil.isEmpty(address_text)
                ? (StringUtil.isEmpty(addressName) ? "" : addressName + ",") : address_text;
        if (StringUtil.isEmpty(address_text)) {
            // Parts are joined with a comma and a space, and the last comma is dropped.
            // For example, a name "12 A" and ward "W" give "12 A, W".
            fullAddress += StringUtil.isEmpty(townName) ? "" :
                    StringUtil.isEmpty(fullAddress) ? townName + "," : " " + townName + ",";
            // A part gets no leading space when nothing comes before it, so the line never begins
            // with a space.
            fullAddress += StringUtil.isEmpty(wardName) ? "" :
                    StringUtil.isEmpty(fullAddress) ? wardName + "," : " " + wardName + ",";
            fullAddress += StringUtil.isEmpty(districtName) ? "" :
                    StringUtil.isEmpty(fullAddress) ? districtName + "," : " " + districtName + ",";
            fullAddress += StringUtil.isEmpty(provinceName) ? "" :
                    StringUtil.isEmpty(fullAddress) ? provinceName + "," : " " + provinceName + ",";
            // Only the final comma is removed; for example, a province "P" alone is built as "P,"
            // and returned as "P".
            if (fullAddress.endsWith(",")) {
                fullAddress = fullAddress.substring(0, fullAddress.length() - 1);
            }
            if (StringUtil.isEmpty(fullAddress)) {
                fullAddress = address_text;
            }
        }
        return fullAddress;
    }

    /**
     * Callback that receives a raw response string.
     */
    public interface LatLngInfoListener {
        void onResult(String response);
    }
}
