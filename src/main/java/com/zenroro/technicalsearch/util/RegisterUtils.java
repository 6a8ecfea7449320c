package com.zenroro.technicalsearch.util;

import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;

public class RegisterUtils {

    /**
     * Whether the text is a mainland mobile number: 11 digits starting with 1. If not, the user
     * is told so, since callers just return.
     */
    public static boolean registerPhoneNum(String phone) {
        if (phone.matches("1\\d{10}")) {
            return true;
        }
        ToastUtil.toastShortMessage("请输入正确的手机号");
        return false;
    }
}
