/*
 * Checks SpUtils defaults on a fresh Robolectric app: an unset int reads as 0 and an unset string
 * as empty, and a stored int reads back.
 */
package com.zenroro.technicalsearch.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void missingKeysReadAsZeroAndEmpty() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(0, SpUtils.getSharedIntData(ctx, "is_first"));
        assertEquals(0, SpUtils.getSharedIntData(ctx, "is_login"));
        assertEquals("", SpUtils.getSharedStringData(ctx, "user_id"));
        // The stored 1 is read back at once by the next get.
        SpUtils.setSharedIntData(ctx, "is_login", 1);
        assertEquals(1, SpUtils.getSharedIntData(ctx, "is_login"));
    }
}
