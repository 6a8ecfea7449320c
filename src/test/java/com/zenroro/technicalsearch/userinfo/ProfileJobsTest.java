/*
 * Drives the mine tab and the profile editors in Robolectric against the ServerTest server. Most
 * tests log in as u1 through mineTab, act on a screen, then check u1's record on the server, which
 * user() returns live, or the toast, dialog or started Intent. Screens reached by a click are
 * followed through Robolectric's queue of started activities, which getNextStartedActivity empties
 * one entry at a time. Some tests replace a server handler or the base URL to make a call fail.
 */
package com.zenroro.technicalsearch.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.mainui.TCSettingActivity;
import com.zenroro.technicalsearch.mine.history.HistoryRecordActivity;
import com.zenroro.technicalsearch.mine.mycollection.MyCollectionActivity;
import com.zenroro.technicalsearch.mine.myproject.MyProjectActivity;
import com.zenroro.technicalsearch.util.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The mine tab and the profile editors. */
public class ProfileJobsTest extends ServerTest {

    /**
     * Logs u1 in, opens the main screen with the Intent login returns and switches to the mine
     * tab.
     */
    private TCMainActivity mineTab() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        click(main, R.id.main_mine_tv);
        return main;
    }

    /**
     * The stored record itself, so reads after an app call see what the server saved.
     */
    private JsonObject user() {
        return server.find("users", "id", "u1");
    }

    @Test
    public void mineTabShowsTheUserAndEachRowOpensItsScreen() {
        TCMainActivity main = mineTab();
        TextView name = main.findViewById(R.id.tv_ui_user_name);
        // The name comes from the server after login, hence the wait.
        waitFor(() -> "张工".equals(name.getText().toString()));
        assertEquals("绿能科技有限公司", ((TextView) main.findViewById(R.id.tv_ui_company_name)).getText().toString());
        int[] rows = {R.id.iv_setting_icon, R.id.rl_history_record, R.id.rl_my_collection, R.id.rl_my_project, R.id.rl_user_info};
        Class<?>[] screens = {TCSettingActivity.class, HistoryRecordActivity.class, MyCollectionActivity.class,
                MyProjectActivity.class, EditUserInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // Each click must start exactly the screen at the same index; taking the started
            // Intent off the queue keeps the next check to the next click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutMineTabShowsTheLoginTexts() {
        // Opened without login, so the mine tab shows the login prompt in place of a name.
        TCMainActivity main = open(TCMainActivity.class, new Intent());
        click(main, R.id.main_mine_tv);
        assertEquals(main.getString(R.string.activity_login_login), ((TextView) main.findViewById(R.id.tv_ui_user_name)).getText().toString());
        click(main, R.id.rl_my_project);
        // A logged-out tap on My projects goes to the login screen instead.
        assertEquals(TCLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionRowToastsWhenCurrentAndInstallsANewerOneOnceDownloaded() throws Exception {
        TCMainActivity main = mineTab();
        // With versionCode 1.0.0 the app reports it is up to date; 1.1.0 counts as newer and
        // brings up the update popup.
        server.data.getAsJsonObject("version").addProperty("versionCode", "1.0.0");
        click(main, R.id.rl_version);
        waitForToast("已经是最新版本");
        server.data.getAsJsonObject("version").addProperty("versionCode", "1.1.0");
        click(main, R.id.rl_version);
        waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        // Update now queues a DownloadManager request, which Robolectric's shadow records instead
        // of downloading.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_now).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(server.baseUrl + "files/app.apk", request.getUri().toString());
        // the system's downloader fetches the file and reports it done
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath());
        }
        // The shadow reports this status when the app queries the request after the broadcast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Broadcast receivers run on the main looper, so it is idled before checking for the
        // install Intent.
        shadowOf(main.getMainLooper()).idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed to the installer through this FileProvider authority.
        assertEquals("com.zjrz.manage.fileprovider", install.getData().getAuthority());
        // a later download completes: this one is not installed again
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Opens the profile editor from the mine tab. */
    private EditUserInfoActivity editor() {
        TCMainActivity main = mineTab();
        // Waits for the loaded name before opening the editor.
        waitFor(() -> "张工".equals(((TextView) main.findViewById(R.id.tv_ui_user_name)).getText().toString()));
        click(main, R.id.rl_user_info);
        // The editor is opened from the Intent the row click started.
        return open(EditUserInfoActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Picks a small image as the new avatar, as the image picker hands it back. */
    private static void pickAvatar(EditUserInfoActivity edit) throws Exception {
        // Tapping the avatar row starts the image picker, whose Intent is answered below.
        click(edit, R.id.edit_userinfo_head_rl);
        File image = new File(edit.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker's result to the editor as if the picker screen had returned one
        // picked image.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        pickAvatar(editor());
        waitForToast("头像修改成功");
        // The stored avatar becomes a file URL on the test server.
        assertTrue(user().get("imgHead").getAsString().startsWith(server.baseUrl + "files/"));
    }

    @Test
    public void avatarWithoutASignatureOrRefusedUploadClosesTheDialogAndIsNotSaved() throws Exception {
        EditUserInfoActivity edit = editor();
        String before = user().get("imgHead").getAsString();
        // Replaces the signature handler for this test: first an empty signature, then the value
        // expired.
        server.serve(Url.GET_UPLOAD_SIGN, false, false, call -> "");
        pickAvatar(edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty signature the dialog opened for the upload closes again.
        waitFor(() -> !dialog.isShowing());
        server.serve(Url.GET_UPLOAD_SIGN, false, false, call -> "expired");
        pickAvatar(edit);
        // A signature the upload refuses yields this toast, and the dialog is closed as well.
        waitForToast("上传签名无效");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither attempt changed the stored avatar.
        assertEquals(before, user().get("imgHead").getAsString());
    }

    @Test
    public void nameAndCompanyAreSaved() {
        mineTab();
        // Type 1 edits the name and type 3 the company, both starting from an empty field.
        for (int type : new int[]{1, 3}) {
            UpdateNameOrCompanyActivity screen = open(UpdateNameOrCompanyActivity.class,
                    new Intent().putExtra("type", type).putExtra("nameOrCompany", ""));
            type(screen, R.id.edit_userinfo_name_et, type == 1 ? "张三" : "新公司");
            click(screen, R.id.edit_userinfo_ok_tv);
            waitFor(screen::isFinishing);
            // Each save ends the screen with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }
        assertEquals("张三", user().get("name").getAsString());
        // Both values reach u1's record on the server.
        assertEquals("新公司", user().get("companyInfo").getAsString());
    }

    @Test
    public void phoneChangeNeedsACodeSentToTheNewNumber() {
        mineTab();
        UpdatePhoneActivity screen = open(UpdatePhoneActivity.class,
                new Intent().putExtra("type", 3).putExtra("nameOrCompany", "13800000001"));
        type(screen, R.id.phone_et, "13800000001");
        click(screen, R.id.code_tv);
        // The current number is refused at once, asserted straight after the click without
        // waiting.
        assertEquals("该手机号已经绑定此账户,请更换其他手机号！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // requestCode asks for a code for the new number and returns it.
        String code = requestCode(screen, "13900000009");
        type(screen, R.id.code_et, "000000");
        click(screen, R.id.login_btn);
        waitForToast("验证码错误");
        type(screen, R.id.code_et, code);
        click(screen, R.id.login_btn);
        waitFor(screen::isFinishing);
        // Only the right code finishes the screen and stores the new number.
        assertEquals("13900000009", user().get("phone").getAsString());
    }

    @Test
    public void phoneCodeButtonComesBackWhenTheRequestFails() {
        UpdatePhoneActivity screen = open(UpdatePhoneActivity.class,
                new Intent().putExtra("type", 3).putExtra("nameOrCompany", "13800000001"));
        type(screen, R.id.phone_et, "13900000009");
        // Nothing listens on port 1, so the code request fails to connect; the button must be
        // enabled again afterwards rather than stay locked.
        Url.baseUrl = "http://127.0.0.1:1/";
        click(screen, R.id.code_tv);
        waitFor(() -> screen.findViewById(R.id.code_tv).isEnabled());
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() {
        mineTab();
        UpdatePhoneActivity screen = open(UpdatePhoneActivity.class,
                new Intent().putExtra("type", 3).putExtra("nameOrCompany", "13800000001"));
        // 13800000002 belongs to another account: the code is valid, yet the change is refused.
        type(screen, R.id.code_et, requestCode(screen, "13800000002"));
        click(screen, R.id.login_btn);
        waitForToast("更改失败!");
        // u1 keeps its old number.
        assertEquals("13800000001", user().get("phone").getAsString());
    }
}
