// Stand-in for Tencent COS SDK's com.tencent.cos.xml.utils.StringUtils (isEmpty only).
package com.tencent.cos.xml.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
