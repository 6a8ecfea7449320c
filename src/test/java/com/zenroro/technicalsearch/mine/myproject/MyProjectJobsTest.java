/*
 * Exercises the My projects screen end to end in Robolectric against the ServerTest server, as the
 * user with phone 13800000001: each test logs in, opens the list from the mine tab and waits for
 * server data before asserting. Tests read and change the server's JsonObject records directly,
 * both to set up cases (extra projects, a changed state) and to check what the app saved. The edit
 * test walks ChooseCategoryActivity, SelectKeywordActivity, MakeCoverActivity and
 * EditShortVideoActivity in that order, each opened from the Intent the previous screen started,
 * so a failure at one step stops the later ones.
 */
package com.zenroro.technicalsearch.mine.myproject;

import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.chips;
import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.fields;
import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.openForm;
import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.row;
import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.tap;
import static com.zenroro.technicalsearch.mainui.MakeProjectJobsTest.tapOkTwice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.mainui.ChooseCategoryActivity;
import com.zenroro.technicalsearch.mainui.MakeCoverActivity;
import com.zenroro.technicalsearch.mainui.MakeProjectJobsTest;
import com.zenroro.technicalsearch.mainui.SelectKeywordActivity;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.make.longvideo.EditLongVideoActivity;
import com.zenroro.technicalsearch.make.shortvideo.EditShortVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My projects: their states, paging, editing one through the steps, the details screen. */
public class MyProjectJobsTest extends ServerTest {

    /**
     * Runs after every test, even a failed one, and hands the cleanup to MakeProjectJobsTest,
     * whose openForm the edit tests use as well.
     */
    @After
    public void destroyForms() {
        MakeProjectJobsTest.destroyForms();
    }

    /** Logs u1 in and opens My projects from the mine tab. */
    private ActivityController<MyProjectActivity> myProjects() {
        // 13800000001 is u1's phone in the server data; whatever login returns is the Intent the
        // main screen is opened with.
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        click(main, R.id.main_mine_tv);
        click(main, R.id.rl_my_project);
        // The activity is built from the Intent the mine tab actually started, and the controller
        // is returned rather than the activity so tests can pause and resume it to make the list
        // reload.
        return Robolectric.buildActivity(MyProjectActivity.class, waitForStart(main, MyProjectActivity.class)).setup();
    }

    /**
     * Reads the text of one view inside the bound row at position; the row must already exist, so
     * callers wait for the list to load first.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void myProjectsShowTheirStatesAndOpenOrEditWhereTheStateAllows() throws InterruptedException {
        ActivityController<MyProjectActivity> controller = myProjects();
        MyProjectActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.my_project_recyclerview);
        // Waits until the first page arrives; p6 down to p1 is the order the seeded projects come
        // in.
        waitFor(() -> fields(list, "id").equals("[p6, p5, p4, p3, p2, p1]"));
        // Expected state label per row, p6 first; the edit icon is expected for 合成失败, 审核失败 and
        // 审核成功 and hidden for 合成视频中 and 审核中.
        String[] states = {"合成失败", "合成视频中", "审核失败", "审核中", "审核成功", "审核成功"};
        int[] editor = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < 6; i++) {
            assertEquals(states[i], rowText(list, i, R.id.item_my_project_state_tv));
            assertEquals(editor[i], row(list, i).findViewById(R.id.item_my_project_editor_iv).getVisibility());
        }
        // 审核中 and 合成视频中 do not open; taps count one a second
        tap(list, 3);
        // 1100 ms is just over the one-second tap limit, so the next tap is not swallowed by it;
        // the same holds before the tap on row 2.
        Thread.sleep(1100);
        tap(list, 1);
        // getNextStartedActivity takes the oldest queued start, so null proves that neither the
        // 审核中 row (p3) nor the 合成视频中 row (p5) started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Thread.sleep(1100);
        tap(list, 2);
        // Row 2 is p4, whose 审核失败 state does open the details screen, keyed by projectId.
        assertEquals("p4", waitForStart(screen, MyProjectDetailsActivity.class).getStringExtra("projectId"));

        // reloaded on resume: p3 has passed review meanwhile
        controller.pause();
        // State 0 is what the list shows as 审核成功; the change is made while paused so only the
        // reload on resume can pick it up.
        server.find("projects", "id", "p3").addProperty("state", 0);
        controller.resume();
        // Row 3 holds p3; waitFor polls because the reload does not finish within resume.
        waitFor(() -> "审核成功".equals(rowText(list, 3, R.id.item_my_project_state_tv)));
    }

    @Test
    public void myProjectsLoadTheNextPageAtTheEnd() {
        // Adds 20 copies of p2 as q0 to q19, each 1 ms older than the one before, giving 26
        // projects in all, with q0 the newest copy and q19 the oldest.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = server.find("projects", "id", "p2").deepCopy();
            copy.addProperty("id", "q" + i);
            copy.addProperty("updatedAt", 1700000000000L - i);
            server.list("projects").add(copy);
        }
        RecyclerView list = myProjects().get().findViewById(R.id.my_project_recyclerview);
        // A first page of 20 projects plus one further adapter item gives 21.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling to the last position is what asks for the next page.
        list.scrollToPosition(20);
        // 26 projects over pages of 20 leave 6 for the second page, and the list now ends with the
        // oldest copies.
        waitFor(() -> fields(list, "id").endsWith("q13, q14, q15, q16, q17, q18, q19]"));
        // 26 projects plus the one extra item: 27 minus 1.
        assertEquals(26, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void editingAProjectPreselectsItsStepsAndSavesTheUpdate() {
        ActivityController<MyProjectActivity> controller = myProjects();
        RecyclerView list = controller.get().findViewById(R.id.my_project_recyclerview);
        waitFor(() -> fields(list, "id").endsWith("p1]"));
        // Row 5 is p1; its edit icon, not the row itself, starts the edit flow.
        row(list, 5).findViewById(R.id.item_my_project_editor_iv).performClick();
        Intent edit = waitForStart(controller.get(), ChooseCategoryActivity.class);
        // p1 goes in as videoType 1 and addOrEdit 2, and videoType 1 leads on to
        // EditShortVideoActivity below.
        assertEquals("p1 1 2", edit.getStringExtra("projectId") + " " + edit.getIntExtra("videoType", 0) + " " + edit.getIntExtra("addOrEdit", 0));
        ChooseCategoryActivity choose = open(ChooseCategoryActivity.class, edit);
        // When editing, the video type row is hidden, as the type already arrives in the Intent.
        assertEquals(View.GONE, choose.findViewById(R.id.ll_video_type).getVisibility());
        // p1's saved category, and on the next screen its keywords, are shown preselected before
        // the user touches anything.
        waitFor(() -> chips(choose).equals("[光伏]"));
        click(choose, R.id.tv_next_step);
        SelectKeywordActivity keywords = open(SelectKeywordActivity.class, waitForStart(choose, SelectKeywordActivity.class));
        waitFor(() -> chips(keywords).equals("[光伏组件, 分布式发电]"));
        click(keywords, R.id.tv_next_step);
        MakeCoverActivity cover = open(MakeCoverActivity.class, waitForStart(keywords, MakeCoverActivity.class));
        RecyclerView covers = cover.findViewById(R.id.recycler_view);
        // Four covers are offered and the second, the cover p1 already has, is marked with
        // isSelect 1.
        waitFor(() -> fields(covers, "isSelect").equals("[0, 1, 0, 0]"));
        click(cover, R.id.tv_next_step);
        Intent formIntent = waitForStart(cover, EditShortVideoActivity.class);
        // The chosen cover travels to the form as a full URL on the test server.
        assertEquals(server.baseUrl + "files/cover1.png", formIntent.getStringExtra("projectBgStr"));
        EditShortVideoActivity form = openForm(EditShortVideoActivity.class, formIntent);
        TextView name = form.findViewById(R.id.make_short_video_projectname_et);
        // The form fills name and description from p1's record on the server.
        waitFor(() -> "屋顶分布式光伏电站".equals(name.getText().toString()));
        assertEquals("工商业屋顶面积大、用电负荷稳定，适合就地消纳。",
                ((TextView) form.findViewById(R.id.make_short_video_projectbgdesc_et)).getText().toString());

        // a saved video goes through the server
        click(form, R.id.make_short_video_projectbg_rl);
        RecyclerView bg = form.findViewById(R.id.make_short_video_projectbglist_rv);
        // p1's background video v12, then the extra null item the list keeps after the videos.
        assertEquals("[v12, null]", fields(bg, "id"));
        row(bg, 0).findViewById(R.id.item_my_delete_project_video_iv).performClick();
        // The delete icon opens a confirm dialog, and its OK button carries the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_ok_btn).performClick();
        waitFor(() -> bg.getAdapter().getItemCount() == 1);
        JsonObject project = server.find("projects", "id", "p1");
        // The deletion reaches the server at once, before the form is saved: p1's projectVideoBg
        // is already empty.
        assertEquals(0, project.getAsJsonArray("projectVideoBg").size());

        type(form, R.id.make_short_video_projectname_et, "屋顶分布式光伏电站（二期）");
        click(form, R.id.make_short_video_ok_tv);
        waitForToast("上传完成，请等待合成视频后审核!");
        // Saving closes the form and the three step screens that led to it.
        assertTrue(form.isFinishing() && choose.isFinishing() && keywords.isFinishing() && cover.isFinishing());
        // After the save the new name is stored, state is 1 (shown as 审核中), the main video v11 is
        // kept and the deleted background stays gone.
        assertEquals("屋顶分布式光伏电站（二期） 1 v11 0", project.get("name").getAsString() + " " + project.get("state")
                + " " + project.getAsJsonArray("projectVideo").get(0).getAsJsonObject().get("id").getAsString()
                + " " + project.getAsJsonArray("projectVideoBg").size());

        // back on My projects: the updated project comes first, waiting for review
        controller.pause().resume();
        // The saved project moves to the top of the list after the reload on resume.
        waitFor(() -> fields(list, "id").startsWith("[p1, "));
        assertEquals("审核中", rowText(list, 0, R.id.item_my_project_state_tv));
        // Under review the edit icon is hidden again, as for p3 in the first test.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_my_project_editor_iv).getVisibility());
    }

    @Test
    public void editFormsTakeOneUpdateForTwoTaps() {
        // Forms here are opened directly with just a projectId, without the step screens.
        login("13800000001");
        EditLongVideoActivity longForm = openForm(EditLongVideoActivity.class, new Intent().putExtra("projectId", "p2"));
        // Waits until the form has loaded p2's video list, v21 plus the extra null item, so the
        // taps act on loaded data.
        waitFor(() -> fields(longForm.findViewById(R.id.make_long_video_projectlist_rv), "id").equals("[v21, null]"));
        tapOkTwice(longForm, R.id.make_long_video_ok_tv);
        // Two quick taps leave p2's video list exactly as loaded, with v21 once.
        assertEquals("[v21]", ids("p2", "projectVideo"));

        EditShortVideoActivity shortForm = openForm(EditShortVideoActivity.class, new Intent().putExtra("projectId", "p1"));
        waitFor(() -> fields(shortForm.findViewById(R.id.make_short_video_projectlist_rv), "id").equals("[v11, null]"));
        tapOkTwice(shortForm, R.id.make_short_video_ok_tv);
        // p1 keeps v11 as its video and v16 as its cooperation video, each once.
        assertEquals("[v11] [v16]", ids("p1", "projectVideo") + " " + ids("p1", "projectVideoCooperation"));
    }

    /**
     * Collects the ids of one JSON array of a project on the server as a bracketed string, for
     * example [v11].
     */
    private String ids(String project, String list) {
        List<String> ids = new ArrayList<>();
        for (JsonElement video : server.find("projects", "id", project).getAsJsonArray(list)) {
            ids.add(video.getAsJsonObject().get("id").getAsString());
        }
        return ids.toString();
    }

    @Test
    public void detailsShowTheProjectAndSetUpItsPlayer() throws Exception {
        ActivityController<MyProjectActivity> controller = myProjects();
        RecyclerView list = controller.get().findViewById(R.id.my_project_recyclerview);
        waitFor(() -> fields(list, "id").endsWith("p1]"));
        tap(list, 5);
        // Tapping the row of p1, which passed review, opens its details.
        MyProjectDetailsActivity details = open(MyProjectDetailsActivity.class, waitForStart(controller.get(), MyProjectDetailsActivity.class));
        TextView name = details.findViewById(R.id.my_project_details_name);
        waitFor(() -> "屋顶分布式光伏电站".equals(name.getText().toString()));
        TextView state = details.findViewById(R.id.my_project_details_state);
        assertEquals("审核成功", state.getText().toString());
        // Passed review is drawn in the auditSuccess colour.
        assertEquals(details.getResources().getColor(R.color.auditSuccess), state.getCurrentTextColor());
        // The expected day is formatted with the JVM's default time zone, so it moves with the
        // zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765000000000L)),
                ((TextView) details.findViewById(R.id.my_project_details_time)).getText().toString());
        View player = details.findViewById(R.id.my_project_details_player_cloud_view);
        // The player keeps its URL in a private field, so it is read by reflection.
        assertEquals(server.baseUrl + "files/sample.mp4", field(player, "mUrl"));
        Object controllerView = field(player, "mController");
        assertEquals("屋顶分布式光伏电站", ((TextView) field(controllerView, "mTitle")).getText().toString());
        // The cover image view's tag holds an object whose private model field must be p1's cover
        // URL.
        Object cover = ((View) field(controllerView, "mImage")).getTag();
        assertEquals(server.baseUrl + "files/cover1.png", field(cover, "model"));
    }

    /**
     * Looks only at fields declared on the object's runtime class; a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
