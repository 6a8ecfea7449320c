// Stands in for Huawei AGConnect's AGConnectServicesConfig; the app ships no agconnect-services.json, so no value is found.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
