/*
 * Drives project creation end to end in Robolectric against the test server from ServerTest:
 * login, the category step, the keyword step, the cover step, then the short or long video form.
 * Along the way it checks the intent extras passed between steps and the project JSON the server
 * stores. Static helpers do the driving and are public so other tests can reuse them, while
 * coverStep and formIntent chain them so each test starts at the step it checks. Forms opened
 * through openForm are kept in the shared FORMS list and torn down after each test by closeForms.
 * Screens that return a result are handled by answer, which feeds a finished screen's result back
 * into the screen that started it.
 */
package com.zenroro.technicalsearch.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.dialog.CustomSelectDialog;
import com.zenroro.technicalsearch.make.longvideo.MakeLongVideoActivity;
import com.zenroro.technicalsearch.make.shortvideo.MakeShortVideoActivity;
import com.zenroro.technicalsearch.util.Url;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A new project through the three steps and the short and long forms, its videos added and deleted. */
public class MakeProjectJobsTest extends ServerTest {

    /**
     * TABS, SECTIONS, TEXTS, GRIDS, LISTS and INTRODUCES are parallel arrays: index i names one
     * short-form section's tab, its scroll section, its description field and its video grid, plus
     * the server project's video list key and introduction key, so a loop over i pairs each UI
     * section with what it is saved as.
     */
    static final int[] TABS = {R.id.make_short_video_projectname_rl, R.id.make_short_video_projectbg_rl, R.id.make_short_video_show_rl,
            R.id.make_short_video_property_rl, R.id.make_short_video_team_rl, R.id.make_short_video_cooperation_rl};
    static final int[] SECTIONS = {R.id.make_short_video_projectname_sv, R.id.make_short_video_projectbg_sv, R.id.make_short_video_show_sv,
            R.id.make_short_video_property_sv, R.id.make_short_video_team_sv, R.id.make_short_video_cooperation_sv};
    static final int[] TEXTS = {R.id.make_short_video_projectdesc_et, R.id.make_short_video_projectbgdesc_et, R.id.make_short_video_showdesc_et,
            R.id.make_short_video_propertydesc_et, R.id.make_short_video_teamdesc_et, R.id.make_short_video_cooperationcontent_et};
    static final int[] GRIDS = {R.id.make_short_video_projectlist_rv, R.id.make_short_video_projectbglist_rv, R.id.make_short_video_showlist_rv,
            R.id.make_short_video_propertylist_rv, R.id.make_short_video_projectteamlist_rv, R.id.make_short_video_projectcooperationlist_rv};
    /**
     * Server-side keys in the same order as the view id arrays above;
     * shortFormSavesEverySectionAsANewProject also expects the video of index i to be saved with
     * type i + 1.
     */
    static final String[] LISTS = {"projectVideo", "projectVideoBg", "projectVideoShow", "projectVideoProperty", "projectVideoTeam", "projectVideoCooperation"};
    static final String[] INTRODUCES = {"introduce", "bgIntroduce", "resultShowIntroduce", "propertyIntroduce", "teamIntroduce", "cooperationIntroduce"};

    // ---- driving helpers, also used by MyProjectJobsTest ----

    static void idle() {
        // Runs the tasks queued on the main looper so that clicks, posted work and callbacks are
        // done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Controllers of the forms opened by openForm; the list is static so the static helpers can
     * register forms, and destroyForms clears it so one test's forms do not carry into the next.
     */
    private static final List<ActivityController<?>> FORMS = new ArrayList<>();

    /** Opens a project form; it is destroyed after the test, as leaving it does, and so takes no later upload. */
    public static <T extends Activity> T openForm(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // form is laid out and can take clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        FORMS.add(controller);
        return controller.get();
    }

    @After
    public void closeForms() {
        // JUnit runs @After methods whether or not the test passed, so forms are torn down even
        // after a failure.
        destroyForms();
    }

    public static void destroyForms() {
        for (ActivityController<?> form : FORMS) {
            // Walks each form through pause, stop and destroy in lifecycle order, as happens when
            // the user leaves the screen.
            form.pause().stop().destroy();
        }
        // Clearing keeps a later test from destroying the same form a second time.
        FORMS.clear();
    }

    /** The row of list at position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolls only when no holder is bound for position, then reports whether one is bound
        // now; RecyclerView binds rows on layout, so the check can fail until the scroll has been
        // laid out.
        waitFor(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Reads the holder that the wait above found bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // Idles the main looper so the click's listener, and any activity start it posts, finish
        // before the caller checks results.
        idle();
    }

    /** A field of each item of the list's adapter, as "[a, b]". */
    public static String fields(RecyclerView list, String name) {
        List<String> values = new ArrayList<>();
        // Works only for adapters that extend BaseQuickAdapter; each data item is serialized with
        // Gson and the field is read by its JSON name, so a missing field gives null, and numbers
        // come back as text, e.g. the covers' isSelect reads "[0, 1, 0, 0]".
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            JsonElement value = new Gson().toJsonTree(item).getAsJsonObject().get(name);
            values.add(value == null ? null : value.getAsString());
        }
        // List.toString joins the values with ", " inside square brackets, the form the tests
        // compare against.
        return values.toString();
    }

    /** The names on the chips of the screen's flow layout. */
    public static String chips(Activity screen) {
        ViewGroup flow = screen.findViewById(R.id.flow_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Names are read from each chip's tv_name in child order, so after picking second
            // classes 0 and 1 the category screen reads "[光伏, 储能]".
            names.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names.toString();
    }

    /** Hands the result that screen set back to the activity that started it with request. */
    public static void answer(Activity caller, Intent request, Activity screen) {
        // The screen must have finished before its result is handed back.
        assertTrue(screen.isFinishing());
        // receiveResult looks up the request code from the intent the caller started for result
        // and calls the caller's onActivityResult with it, so request must be that started intent,
        // e.g. the one waitForStart returned.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Taps "+" in the form's grid, picks a video in the upload dialog and waits for it in the grid. */
    public static void addVideo(Activity form, int gridId) throws IOException {
        RecyclerView grid = form.findViewById(gridId);
        // before counts the trailing "+" row, so "+" sits at before - 1 and one added video makes
        // the count before + 1.
        int before = grid.getAdapter().getItemCount();
        View plus = row(grid, before - 1).findViewById(R.id.item_project_bg_iv);
        // the form takes one tap on "+" a second
        waitFor(() -> {
            plus.performClick();
            idle();
            // The upload dialog is a framework fragment found under the empty tag; isAdded is also
            // checked because a fragment can be found before it is attached.
            Fragment dialog = form.getFragmentManager().findFragmentByTag("");
            return dialog != null && dialog.isAdded();
        });
        // Choosing a file in the dialog starts the content picker for result, which the test
        // answers itself below.
        form.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.video_upload_choose_tv).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Checks that the picker uses ACTION_GET_CONTENT before its answer is faked.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File video = new File(form.getCacheDir(), "picked.mp4");
        Files.write(video.toPath(), "mp4".getBytes(StandardCharsets.UTF_8));
        // Registers a frame for upload_video.mp4 in the cache directory, so a media metadata
        // retriever reading that path gets a 4 by 4 bitmap at time 0.
        ShadowMediaMetadataRetriever.addFrame(new File(form.getCacheDir(), "upload_video.mp4").getPath(), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Answers the picker with the file's Uri; the wait below ends once the grid holds one more
        // item than before.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(() -> grid.getAdapter().getItemCount() == before + 1);
    }

    /** Logs u1 in and taps the main screen's create entry. */
    ChooseCategoryActivity createEntry() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        click(main, R.id.main_make_tv);
        // waitForStart gives the intent the main screen started for ChooseCategoryActivity, and
        // open builds that screen from it.
        return open(ChooseCategoryActivity.class, waitForStart(main, ChooseCategoryActivity.class));
    }

    /** In step 1, opens the first class at position and saves the second classes at positions. */
    static void chooseSecondClasses(ChooseCategoryActivity choose, int position, int... positions) {
        RecyclerView classes = choose.findViewById(R.id.recycler_view);
        // Tapping a first-class row starts SecondClassActivity for result.
        tap(classes, position);
        Intent request = waitForStart(choose, SecondClassActivity.class);
        SecondClassActivity second = open(SecondClassActivity.class, request);
        RecyclerView list = second.findViewById(R.id.recycler_view);
        // Taps positions in the order given; the category screen later shows them as chips in that
        // same order.
        for (int p : positions) {
            tap(list, p);
        }
        click(second, R.id.tv_save);
        // The saved choice reaches the category screen only through its onActivityResult, which
        // answer triggers.
        answer(choose, request, second);
    }

    /** A new project through steps 1 and 2 to the cover step: type tab, class 新能源 → 光伏, keyword 光伏组件. */
    MakeCoverActivity coverStep(int typeTab) {
        ChooseCategoryActivity choose = createEntry();
        click(choose, typeTab);
        chooseSecondClasses(choose, 0, 0);
        click(choose, R.id.tv_next_step);
        SelectKeywordActivity keywords = open(SelectKeywordActivity.class, waitForStart(choose, SelectKeywordActivity.class));
        tap(keywords.findViewById(R.id.recycler_view), 0);
        click(keywords, R.id.tv_next_step);
        MakeCoverActivity cover = open(MakeCoverActivity.class, waitForStart(keywords, MakeCoverActivity.class));
        RecyclerView covers = cover.findViewById(R.id.recycler_view);
        // Waits for the four entries: the custom entry followed by three covers, as
        // coverStepTakesTheFirstCoverOrAnUploadedImage checks by name.
        waitFor(() -> covers.getAdapter().getItemCount() == 4);
        return cover;
    }

    /** The form that the cover step's "next" opens, with the first cover. */
    Intent formIntent(int typeTab) {
        MakeCoverActivity cover = coverStep(typeTab);
        click(cover, R.id.tv_next_step);
        // getNextStartedActivity takes the intent off the queue, so later checks on the cover
        // screen's starts will not see it again.
        return shadowOf(cover).getNextStartedActivity();
    }

    JsonObject newestProject() {
        JsonArray projects = server.list("projects");
        // The last entry of the server's projects list; tests compare list sizes before and after
        // saving to be sure it is the project just saved.
        return projects.get(projects.size() - 1).getAsJsonObject();
    }

    static String text(JsonObject item, String key) {
        // Throws NullPointerException when key is absent, which fails the test at that field.
        return item.get(key).getAsString();
    }

    static String dialogText() {
        // Reads the content text of the latest dialog, where the form lists its unfilled parts one
        // per line.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_make_short_video_content_tv)).getText().toString();
    }

    /** Taps ok twice before the upload's answer can come back: one upload is taken, and no dialog comes up. */
    public static void tapOkTwice(Activity form, int okId) {
        // Counts are taken first so the checks below compare against what was already shown before
        // the taps.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(okId).performClick();
        // The second click follows the first with no idle in between, so it lands while the first
        // upload is still pending.
        form.findViewById(okId).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传完成，请等待合成视频后审核!", ShadowToast.getTextOfLatestToast());
        // An unchanged dialog count shows that neither tap raised a dialog, such as the
        // missing-parts one.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- the jobs ----

    @Test
    public void categoryStepCarriesTheChosenSecondClassesOn() {
        ChooseCategoryActivity choose = createEntry();
        RecyclerView classes = choose.findViewById(R.id.recycler_view);
        // Waits for the three first classes so that row positions used below are filled.
        waitFor(() -> fields(classes, "name").equals("[新能源, 智能制造, 生物医药]"));
        click(choose, R.id.tv_long_video);
        assertTrue(choose.findViewById(R.id.tv_long_video).isSelected());
        // With no second class chosen yet, next is disabled.
        assertFalse(choose.findViewById(R.id.tv_next_step).isEnabled());
        chooseSecondClasses(choose, 0, 0, 1);
        assertEquals("[光伏, 储能]", chips(choose));
        ((ViewGroup) choose.findViewById(R.id.flow_layout)).getChildAt(1).findViewById(R.id.iv_del).performClick();
        // Deleting the second chip leaves only 光伏, so only its id r11 should travel on in
        // selectJson.
        assertEquals("[光伏]", chips(choose));
        click(choose, R.id.tv_next_step);
        Intent next = waitForStart(choose, SelectKeywordActivity.class);
        // videoType 2 follows from the long video tab clicked above; addOrEdit is 1 on this create
        // path.
        assertEquals(2, next.getIntExtra("videoType", 0));
        assertEquals(1, next.getIntExtra("addOrEdit", 0));
        // r11 is 光伏 and r12 is 储能, the ids keywordStepAddsEachKeywordOnceAndCustomOnes sees as
        // "r11,r12" when both are kept.
        assertTrue(next.getStringExtra("selectJson").contains("\"r11\""));
        assertFalse(next.getStringExtra("selectJson").contains("\"r12\""));
    }

    @Test
    public void keywordStepAddsEachKeywordOnceAndCustomOnes() {
        ChooseCategoryActivity choose = createEntry();
        chooseSecondClasses(choose, 0, 0, 1);
        click(choose, R.id.tv_next_step);
        SelectKeywordActivity keywords = open(SelectKeywordActivity.class, waitForStart(choose, SelectKeywordActivity.class));
        RecyclerView grid = keywords.findViewById(R.id.recycler_view);
        waitFor(() -> fields(grid, "name").equals("[光伏组件, 逆变器, 分布式发电, 锂电池, 储能系统]"));
        // Taps 锂电池 twice: the second tap is refused with a toast, and the chips keep it once.
        tap(grid, 3);
        tap(grid, 3);
        assertEquals("该关键字已选择", ShadowToast.getTextOfLatestToast());
        click(keywords, R.id.tv_add_keyword);
        Intent request = waitForStart(keywords, AddKeywordActivity.class);
        AddKeywordActivity add = open(AddKeywordActivity.class, request);
        // Saving with an empty keyword field is refused with a toast.
        click(add, R.id.tv_save);
        assertEquals("请输入新增关键字", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_keyword, "移动电源");
        click(add, R.id.tv_save);
        answer(keywords, request, add);
        // The custom keyword is appended after the keyword picked in the grid.
        assertEquals("[锂电池, 移动电源]", chips(keywords));
        click(keywords, R.id.tv_next_step);
        Intent next = waitForStart(keywords, MakeCoverActivity.class);
        // Both second classes travel as comma-joined ids, and keywords as comma-joined names in
        // chip order.
        assertEquals("r11,r12", next.getStringExtra("reClassifyIds"));
        assertEquals("锂电池,移动电源", next.getStringExtra("keywords"));
    }

    @Test
    public void coverStepTakesTheFirstCoverOrAnUploadedImage() throws IOException {
        MakeCoverActivity cover = coverStep(R.id.tv_short_video);
        RecyclerView covers = cover.findViewById(R.id.recycler_view);
        assertEquals("[自定义, 蓝色, 绿色, 橙色]", fields(covers, "name"));
        // The blue cover at position 1 is selected by default.
        assertEquals("[0, 1, 0, 0]", fields(covers, "isSelect"));
        click(cover, R.id.tv_next_step);
        Intent form = waitForStart(cover, MakeShortVideoActivity.class);
        // The default cover is sent on as its URL under the server's files path.
        assertEquals(server.baseUrl + "files/cover1.png", form.getStringExtra("projectBgStr"));

        // Position 0 is the custom entry, and tapping it opens the image picker for result.
        tap(covers, 0);
        Intent request = waitForStart(cover, ImageGridActivity.class);
        ImageGridActivity grid = open(ImageGridActivity.class, request);
        File image = new File(cover.getCacheDir(), "mine.png");
        Files.write(image.toPath(), "my cover".getBytes(StandardCharsets.UTF_8));
        // The image grid starts its own picker; answering that with the file's Uri makes the grid
        // finish with the picked image as its result.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        answer(cover, request, grid);
        String[] uploaded = new String[1];
        // Taps next inside the wait; each tap records the cover URL it sent, and the wait ends
        // once that URL points at an uploaded file.
        waitFor(() -> {
            click(cover, R.id.tv_next_step);
            uploaded[0] = shadowOf(cover).getNextStartedActivity().getStringExtra("projectBgStr");
            return uploaded[0].startsWith(server.baseUrl + "files/upload-");
        });
        // Fetches the uploaded file back from the server to compare its bytes with what was
        // picked; the \A delimiter makes next() return the whole stream.
        try (InputStream in = new URL(uploaded[0]).openStream()) {
            assertEquals("my cover", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void coverStepKeepsItsCoverWhenTheImageIsNotUploaded() throws IOException {
        MakeCoverActivity cover = coverStep(R.id.tv_short_video);
        RecyclerView covers = cover.findViewById(R.id.recycler_view);
        File image = new File(cover.getCacheDir(), "mine.png");
        Files.write(image.toPath(), "my cover".getBytes(StandardCharsets.UTF_8));
        // an empty signature, then one that the upload refuses
        for (String signature : new String[] {"", "bad"}) {
            // For this pass, the server answers the upload signature request with this string.
            server.serve(Url.GET_UPLOAD_SIGN, false, false, call -> signature);
            // Remembers the latest dialog so the wait below can tell this pass's progress dialog
            // from an earlier one.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(covers, 0);
            Intent request = waitForStart(cover, ImageGridActivity.class);
            ImageGridActivity grid = open(ImageGridActivity.class, request);
            shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            answer(cover, request, grid);
            // A new ProgressDialog marks that the upload began, and its closing marks the end of
            // the failed attempt.
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The last pass, with the refused signature, ends with this toast.
        assertEquals("上传签名无效", ShadowToast.getTextOfLatestToast());
        click(cover, R.id.tv_next_step);
        // After both failed uploads, next still carries the default cover.
        assertEquals(server.baseUrl + "files/cover1.png", shadowOf(cover).getNextStartedActivity().getStringExtra("projectBgStr"));
    }

    @Test
    public void shortFormSavesEverySectionAsANewProject() throws IOException {
        MakeShortVideoActivity form = openForm(MakeShortVideoActivity.class, formIntent(R.id.tv_short_video));
        type(form, R.id.make_short_video_projectname_et, "屋顶光伏二期");
        // For each section: open its tab, check that its section shows and the next one is hidden
        // (i = 5 checks index 0, since (5 + 1) % 6 = 0), then fill its text and add one video.
        for (int i = 0; i < TABS.length; i++) {
            click(form, TABS[i]);
            assertEquals(View.VISIBLE, form.findViewById(SECTIONS[i]).getVisibility());
            assertEquals(View.GONE, form.findViewById(SECTIONS[(i + 1) % 6]).getVisibility());
            type(form, TEXTS[i], "说明" + i);
            addVideo(form, GRIDS[i]);
        }
        // count is read just before saving, so the size check shows exactly one project was added.
        int count = server.list("projects").size();
        click(form, R.id.make_short_video_ok_tv);
        waitForToast("上传完成，请等待合成视频后审核!");
        assertTrue(form.isFinishing());
        assertEquals(count + 1, server.list("projects").size());
        JsonObject project = newestProject();
        // Fields are joined into one string so a single assert shows them all; type and state
        // print as JSON numbers through JsonElement.toString, the rest through text.
        assertEquals("0 u1 1 屋顶光伏二期 r11 光伏组件 " + server.baseUrl + "files/cover1.png",
                project.get("type") + " " + text(project, "uploadUserId") + " " + project.get("state") + " " + text(project, "name")
                        + " " + text(project, "reClassifyIds") + " " + text(project, "allKeyWords") + " " + text(project, "bgImg"));
        for (int i = 0; i < LISTS.length; i++) {
            assertEquals("说明" + i, text(project, INTRODUCES[i]));
            JsonArray videos = project.getAsJsonArray(LISTS[i]);
            assertEquals(1, videos.size());
            JsonObject video = videos.get(0).getAsJsonObject();
            // Video types follow the sections, from 1 for index 0 to 6 for index 5.
            assertEquals(i + 1, video.get("type").getAsInt());
            assertFalse(text(video, "id").isEmpty());
            assertTrue(text(video, "videoUrl").endsWith(".mp4") && text(video, "coverUrl").endsWith(".jpg"));
        }
        // The project's own videoUrl equals that of its first project video.
        assertEquals(text(project.getAsJsonArray("projectVideo").get(0).getAsJsonObject(), "videoUrl"), text(project, "videoUrl"));
    }

    @Test
    public void longFormSavesNameIntroductionAndVideos() throws IOException {
        MakeLongVideoActivity form = openForm(MakeLongVideoActivity.class, formIntent(R.id.tv_long_video));
        click(form, R.id.make_long_video_ok_tv);
        // An empty long form lists its three missing parts in this order, with the fixed prompt
        // last.
        assertEquals("项目名称\n项目简介\n视频\n还没有填写完成，请填写", dialogText());
        type(form, R.id.make_long_video_projectname_et, "光伏清洗机器人");
        type(form, R.id.make_long_video_projectdesc_et, "自动清洗光伏板");
        addVideo(form, R.id.make_long_video_projectlist_rv);
        click(form, R.id.make_long_video_ok_tv);
        waitForToast("上传完成，请等待合成视频后审核!");
        assertTrue(form.isFinishing());
        JsonObject project = newestProject();
        assertEquals("1 1 光伏清洗机器人 自动清洗光伏板 r11 光伏组件", project.get("type") + " " + project.get("state") + " "
                + text(project, "name") + " " + text(project, "introduce") + " " + text(project, "reClassifyIds") + " " + text(project, "allKeyWords"));
        JsonObject video = project.getAsJsonArray("projectVideo").get(0).getAsJsonObject();
        // The long form's single video is saved with type 7, after the short form's 1 to 6.
        assertEquals(7, video.get("type").getAsInt());
        assertEquals(text(video, "videoUrl"), text(project, "videoUrl"));
    }

    @Test
    public void longFormTakesOneUploadForTwoTaps() throws IOException {
        MakeLongVideoActivity form = openForm(MakeLongVideoActivity.class, formIntent(R.id.tv_long_video));
        type(form, R.id.make_long_video_projectname_et, "光伏清洗机器人");
        type(form, R.id.make_long_video_projectdesc_et, "自动清洗光伏板");
        addVideo(form, R.id.make_long_video_projectlist_rv);
        int count = server.list("projects").size();
        tapOkTwice(form, R.id.make_long_video_ok_tv);
        // Two taps still make one project holding one video.
        assertEquals(count + 1, server.list("projects").size());
        assertEquals(1, newestProject().getAsJsonArray("projectVideo").size());
    }

    @Test
    public void shortFormTakesOneUploadForTwoTaps() throws IOException {
        MakeShortVideoActivity form = openForm(MakeShortVideoActivity.class, formIntent(R.id.tv_short_video));
        type(form, R.id.make_short_video_projectname_et, "屋顶光伏二期");
        // Every description is filled so that no part is reported missing; only the first grid
        // gets a video.
        for (int text : TEXTS) {
            type(form, text, "说明");
        }
        click(form, TABS[0]);
        addVideo(form, GRIDS[0]);
        int count = server.list("projects").size();
        tapOkTwice(form, R.id.make_short_video_ok_tv);
        assertEquals(count + 1, server.list("projects").size());
        assertEquals(1, newestProject().getAsJsonArray("projectVideo").size());
    }

    @Test
    public void selectDialogShowsWithoutCategories() {
        // setupActivity gives a resumed host activity; the dialog is shown with no categories
        // loaded.
        CustomSelectDialog dialog = new CustomSelectDialog(Robolectric.setupActivity(AppCompatActivity.class));
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAddedVideoShowsInTheGridAndAnUnsavedOneIsDeletedLocally() throws IOException {
        MakeShortVideoActivity form = openForm(MakeShortVideoActivity.class, formIntent(R.id.tv_short_video));
        click(form, R.id.make_short_video_team_rl);
        addVideo(form, R.id.make_short_video_projectteamlist_rv);
        RecyclerView grid = form.findViewById(R.id.make_short_video_projectteamlist_rv);
        // Row 0 is the added video, with its preview visible; row 1 is the "+", whose delete icon
        // is hidden.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.item_my_project_video_iv).getVisibility());
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.item_my_delete_project_video_iv).getVisibility());
        String cover = fields(grid, "coverUrl");
        // The added video's cover is an uploaded jpg; the "+" item has no cover, hence null.
        assertTrue(cover, cover.startsWith("[" + server.baseUrl + "files/upload-") && cover.endsWith(".jpg, null]"));
        row(grid, 0).findViewById(R.id.item_my_delete_project_video_iv).performClick();
        // Confirming the delete dialog removes the video, leaving only the "+".
        ShadowDialog.getLatestDialog().findViewById(R.id.home_ok_btn).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortFormNamesTheMissingSections() {
        MakeShortVideoActivity form = openForm(MakeShortVideoActivity.class, formIntent(R.id.tv_short_video));
        click(form, R.id.make_short_video_ok_tv);
        // An empty short form names all seven required parts, one per line, with the fixed prompt
        // last.
        assertEquals("项目名称\n项目简介\n项目展示视频\n背景技术\n技术效果\n团队\n合作方式\n还没有填写完成，请填写", dialogText());
        // Closes the dialog before three of the fields are filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_make_short_video_ok_btn).performClick();
        type(form, R.id.make_short_video_projectname_et, "名称");
        type(form, R.id.make_short_video_projectbgdesc_et, "背景");
        type(form, R.id.make_short_video_teamdesc_et, "团队");
        click(form, R.id.make_short_video_ok_tv);
        // The three filled parts drop out, and the rest keep their order.
        assertEquals("项目简介\n项目展示视频\n技术效果\n合作方式\n还没有填写完成，请填写", dialogText());
        // each grid keeps its "+"
        for (int grid : GRIDS) {
            assertEquals(1, ((RecyclerView) form.findViewById(grid)).getAdapter().getItemCount());
        }
    }
}
