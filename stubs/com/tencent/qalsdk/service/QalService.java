// Stands in for Tencent qalsdk's QalService, of which the app uses only the application context it holds.
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {

    public static Context context;
}
