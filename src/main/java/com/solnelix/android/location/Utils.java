package com.solnelix.android.location;

import com.amap.api.location.AMapLocation;

/**
 * Location helpers.
 */
public class Utils {

    /**
     * A location fix as text: its coordinates, accuracy and address when it succeeded, its error
     * code and message when it failed; null without a fix.
     */
    public static String getLocationStr(AMapLocation location) {
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // AMap reports a successful fix with error code 0; any other code is a failure.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功\n");
            sb.append("经度: ").append(location.getLongitude()).append("\n");
            sb.append("纬度: ").append(location.getLatitude()).append("\n");
            sb.append("精度: ").append(location.getAccuracy()).append("米\n");
            // A null address prints as an empty string instead of "null".
            sb.append("地址: ").append(location.getAddress() == null ? "" : location.getAddress());
        } else {
            sb.append("定位失败\n");
            sb.append("错误码: ").append(location.getErrorCode()).append("\n");
            // The error info is appended as is; a null prints as "null".
            sb.append("错误信息: ").append(location.getErrorInfo());
        }
        return sb.toString();
    }
}
