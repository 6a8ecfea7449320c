package com.zenroro.technicalsearch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.util.SpUtils;

import org.junit.Test;

/** Phone login, WeChat login with and without a bound phone. */
public class LoginJobsTest extends ServerTest {

    @Test
    public void phoneLoginSavesTheSessionKeys() {
        TCLoginActivity screen = open(TCLoginActivity.class, new Intent());
        requestCode(screen, "13800000001");
        waitForToast("验证码发送成功");
        assertFalse(screen.findViewById(R.id.code_tv).isEnabled());
        assertEquals("60秒", ((TextView) screen.findViewById(R.id.code_tv)).getText().toString());
        login("13800000001");
        assertEquals("u1", SpUtils.getSharedStringData(screen, "user_id"));
        assertEquals(32, SpUtils.getSharedStringData(screen, "user_secretkey").length());
    }
}
