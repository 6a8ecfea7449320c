/*
 * Drives the main screen's create entry, the settings screen and the request signing against the
 * fake server that ServerTest provides, using Robolectric. Each test logs a seeded user in, taps
 * views, and then waits on a started activity, a toast or a server record. The two seeded users
 * differ in whether company info is already set, so the same create tap takes a different route
 * for each. Because progress dialogs show up beside the company dialog, the company dialog is
 * found by scanning the shown dialogs rather than taking the latest one.
 */
package com.zenroro.technicalsearch.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.login.UserAgreementActivity;
import com.zenroro.technicalsearch.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's create entry, the settings screen and log out, refused sessions. */
public class AccountJobsTest extends ServerTest {

    @Test
    public void createEntryOfAUserWithCompanyGoesToTheCategoryStep() {
        // login returns the intent the main screen opens with, and this user already has company
        // info, so the create tap goes straight on to choosing a category.
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        click(main, R.id.main_make_tv);
        Intent next = waitForStart(main, ChooseCategoryActivity.class);
        // The extra must be 1, and the fallback 0 would mean it was never set.
        assertEquals(1, next.getIntExtra("addOrEdit", 0));
    }

    @Test
    public void createEntryWithoutCompanyAsksForItFirst() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000002"));
        click(main, R.id.main_make_tv);
        // The dialog only appears after a server round trip, so the test polls until companyDialog
        // finds it.
        waitFor(() -> companyDialog() != null);
        Dialog dialog = companyDialog();
        // Each submit reports only the first missing field, company before name, so the fields are
        // filled one at a time to see both toasts.
        dialog.findViewById(R.id.home_company_btn).performClick();
        assertEquals("请填写企业信息", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) dialog.findViewById(R.id.diaolog_company_et)).setText("明远科技");
        dialog.findViewById(R.id.home_company_btn).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) dialog.findViewById(R.id.diaolog_name_et)).setText("李明远");
        dialog.findViewById(R.id.home_company_btn).performClick();
        // Once both fields are set, submitting closes the dialog, starts the category step, and
        // stores the company text on user u2's server record.
        waitForStart(main, ChooseCategoryActivity.class);
        assertFalse(dialog.isShowing());
        assertEquals("明远科技", server.find("users", "id", "u2").get("companyInfo").getAsString());
    }

    /** The company dialog among the shown ones; the home tab's progress dialogs come and go beside it. */
    private static Dialog companyDialog() {
        // Returns the first shown dialog that holds the company button, or null while none is up,
        // which keeps the waitFor above polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.home_company_btn) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutEndsTheSession() {
        login("13800000001");
        // The token saved at login is kept so that it can be written back after logging out.
        String token = SpUtils.getSharedStringData(org.robolectric.RuntimeEnvironment.getApplication(), "user_token");
        TCSettingActivity settings = open(TCSettingActivity.class, new Intent());
        click(settings, R.id.layout_language);
        // The language screen is opened from the intent that settings actually started, so the
        // back tap acts on a real instance.
        TCLanguagaSettingActivity language = open(TCLanguagaSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        click(language, R.id.languaga_back_tv);
        assertTrue(language.isFinishing());
        click(settings, R.id.rl_clear_cache);
        // The rl_clear_cache row is expected to start UserAgreementActivity.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.logout_tv);
        waitForStart(settings, TCLoginActivity.class);
        // Logging out empties the stored token and sets is_login to 0, and only then is the login
        // screen started.
        assertEquals("", SpUtils.getSharedStringData(settings, "user_token"));
        assertEquals(0, SpUtils.getSharedIntData(settings, "is_login"));
        // the old session is no longer taken
        SpUtils.setSharedStringData(settings, "user_token", token);
        SpUtils.setSharedIntData(settings, "is_login", 1);
        // Because the local token and flag are put back, the expired-login toast can only come
        // from the server refusing the old token.
        click(open(TCMainActivity.class, new Intent()), R.id.main_make_tv);
        waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void aWrongSignIsRefusedWithAToast() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        // A wrong stored salt makes the request signature mismatch, so the server refuses the
        // create call and the app shows the refusal toast.
        SpUtils.setSharedStringData(main, "user_md5salt", "not-the-salt");
        click(main, R.id.main_make_tv);
        waitForToast("签名错误，请求被拒绝");
    }
}
