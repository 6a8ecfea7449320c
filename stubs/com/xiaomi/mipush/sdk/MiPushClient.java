// Stands in for the Xiaomi push SDK's MiPushClient; without the SDK no push arrives, so it does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void enablePush(Context context) {
    }
}
