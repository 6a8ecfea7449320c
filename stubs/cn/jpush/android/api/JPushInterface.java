// Stands in for the JPush push SDK's JPushInterface; without the SDK no push arrives, so it does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
