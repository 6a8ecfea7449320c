package com.zenroro.technicalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.Url;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against the app server stand-in, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start();
        Url.baseUrl = server.baseUrl;
    }

    @After
    public void stopServer() {
        server.stop();
        // the one progress dialog is static: one left showing would be dismissed in the next test's looper
        ProgressUtil.close();
    }

    /** Lets the main looper run until done holds, for at most 5 s, and fails if it never does. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for activity to start a screen of type and answers its intent. */
    public static Intent waitForStart(Activity activity, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the screen for a code to phone, waits until the screen has handled the answer (its toast), so that
     * no answer is still in flight, and answers the code that reached the phone's inbox.
     */
    public String requestCode(Activity screen, String phone) {
        int toasts = ShadowToast.shownToastCount();
        type(screen, R.id.phone_et, phone);
        click(screen, R.id.code_tv);
        waitFor(() -> ShadowToast.shownToastCount() > toasts
                && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastCode(phone);
    }

    /** Logs in by phone through the login screen as a user does; answers the main screen's intent. */
    public Intent login(String phone) {
        TCLoginActivity screen = open(TCLoginActivity.class, new Intent());
        type(screen, R.id.code_et, requestCode(screen, phone));
        ((CheckBox) screen.findViewById(R.id.is_read_xy)).setChecked(true);
        click(screen, R.id.login_btn);
        Intent main = waitForStart(screen, TCMainActivity.class);
        assertEquals(TCMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
