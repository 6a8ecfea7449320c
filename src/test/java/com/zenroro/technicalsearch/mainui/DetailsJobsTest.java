/*
 * Opens the details screens directly with a project id and uploader id, and the list screens with
 * JSON extras, then checks their fields, counters, toggles and navigation against the seeded
 * server. The like and collection taps are tried both ways from each loaded state, and the
 * server's records are read back to confirm what each tap changed. Several tests point Url.baseUrl
 * at an unreachable local port to make requests fail, then restore it before any request that must
 * succeed. The list screens are scrolled far enough that RecyclerView reuses an expanded row, and
 * every reused row must then show collapsed.
 */
package com.zenroro.technicalsearch.mainui;

import static com.zenroro.technicalsearch.mainui.BrowseJobsTest.ids;
import static com.zenroro.technicalsearch.mainui.BrowseJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.mainui.details.CooperationDetaileActivity;
import com.zenroro.technicalsearch.mainui.details.ProjectNameDetailsActivity;
import com.zenroro.technicalsearch.mainui.details.PropertyDetaileActivity;
import com.zenroro.technicalsearch.mainui.details.TeamUserActivity;
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
import com.zenroro.technicalsearch.util.Url;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The details screens, the author page and the older details screens. */
public class DetailsJobsTest extends ServerTest {

    static Intent project(String id, String userId) {
        // Builds the two extras every details screen reads: projectId and the uploader's userId.
        return new Intent().putExtra("projectId", id).putExtra("userId", userId);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int icon(Activity screen, int id) {
        // Robolectric records the resource a drawable was created from, so icons can be compared
        // as resource ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps share and then each of the dialog's WeChat choices, which close it. */
    static void shareBothWays(Activity screen) {
        // Each choice closes the dialog, so share is tapped again before the second choice.
        for (int choice : new int[]{R.id.wechattimeline, R.id.wechatsession}) {
            click(screen, R.id.project_details_share_ll);
            // The latest dialog is taken to be the share dialog that was just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(choice).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shortDetailsShowCountAndToggle() {
        login("13800000002");
        DetailActivity screen = open(DetailActivity.class, project("p1", "u1"));
        waitFor(() -> text(screen, R.id.project_details_name_tv).equals("屋顶分布式光伏电站"));
        assertEquals("光伏组件,分布式发电", text(screen, R.id.project_details_namegjc_tv));
        assertEquals("12", text(screen, R.id.project_details_view_tvs));
        assertEquals("1", text(screen, R.id.project_details_like_tvs));
        assertEquals("1", text(screen, R.id.project_details_collection_tvs));
        assertEquals("团队由十余名电气与结构工程师组成。", text(screen, R.id.project_details_projectteam_desc_tv));
        assertEquals("可提供合同能源管理与设备销售两种合作方式。", text(screen, R.id.project_details_projectcooperation_desc_tv));
        // The player's private mUrl field is read by reflection and must be the server base
        // followed by the project's video path.
        assertEquals(server.baseUrl + "files/sample.mp4",
                ReflectionHelpers.getField(screen.findViewById(R.id.project_details_player_cloud_view), "mUrl"));
        JsonObject p1 = server.find("projects", "id", "p1");
        // The screen shows the loaded count of 12, and the server's count reaches 13 once the view
        // call lands, with u2 on the newest view record.
        waitFor(() -> p1.get("viewNum").getAsInt() == 13);
        assertEquals("u2", server.list("views").get(server.list("views").size() - 1).getAsJsonObject().get("userId").getAsString());

        // loaded liked and collected: each tap goes one below the loaded count and back
        click(screen, R.id.project_details_like_ll);
        waitFor(() -> text(screen, R.id.project_details_like_tvs).equals("0"));
        assertEquals(R.drawable.like_icon, icon(screen, R.id.project_details_like_iv));
        // Unliking deletes this user's like record, which leaves the likes list empty.
        assertEquals(0, server.list("likes").size());
        click(screen, R.id.project_details_like_ll);
        waitFor(() -> text(screen, R.id.project_details_like_tvs).equals("1"));
        assertEquals(R.drawable.like_now, icon(screen, R.id.project_details_like_iv));
        click(screen, R.id.project_details_collection_ll);
        waitFor(() -> text(screen, R.id.project_details_collection_tvs).equals("0"));
        assertEquals(R.drawable.favorites1, icon(screen, R.id.project_details_collection_iv));
        // Uncollecting deletes p1's collection record.
        assertNull(server.find("collections", "projectId", "p1"));

        click(screen, R.id.project_bg_rl);
        Intent section = waitForStart(screen, ProjectNameDetailsActivity.class);
        // The section screen is opened from the started intent, so its title, text and back button
        // are checked on a live instance.
        ProjectNameDetailsActivity page = open(ProjectNameDetailsActivity.class, section);
        assertEquals("背景技术", text(page, R.id.title));
        assertEquals("工商业屋顶面积大、用电负荷稳定，适合就地消纳。", text(page, R.id.project_name_details_tv));
        click(page, R.id.imgBtn_back);
        assertTrue(page.isFinishing());
        click(screen, R.id.project_details_projectteamtdesc_ll);
        Intent more = waitForStart(screen, ProjectNameDetailsActivity.class);
        // The team row passes the section title and its description as extras.
        assertEquals("团队", more.getStringExtra("title"));
        assertEquals("团队由十余名电气与结构工程师组成。", more.getStringExtra("desc"));

        click(screen, R.id.project_details_author_ll);
        // The author row opens a chat addressed to the project's uploader.
        assertEquals("u1", waitForStart(screen, StationMsgActivity.class).getStringExtra("receiveUserId"));
        shareBothWays(screen);
        click(screen, R.id.project_details_back_iv);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void longDetailsShowTheIntroductionAndToast() {
        login("13800000002");
        LongDetailActivity screen = open(LongDetailActivity.class, project("p2", "u1"));
        waitFor(() -> text(screen, R.id.project_details_name_tv).equals("工业机器人视觉分拣系统"));
        // On the long screen, p2's introduction fills the background description field.
        assertEquals("基于深度视觉的机械臂分拣系统，每小时分拣三千件，适用于物流与电子装配。", text(screen, R.id.project_details_projectbg_desc_tv));
        assertEquals("机械臂,视觉检测", text(screen, R.id.project_details_namegjc_tv));
        // Opening the screen records a view, which brings p2's server count to 6.
        waitFor(() -> server.find("projects", "id", "p2").get("viewNum").getAsInt() == 6);

        // loaded neither liked nor collected: each tap goes one above the loaded count and back
        click(screen, R.id.project_details_like_ll);
        // Unlike the short screen, each toggle here reports its result in a toast, and the count
        // is already updated when the toast shows.
        waitForToast("点赞成功");
        assertEquals("1", text(screen, R.id.project_details_like_tvs));
        click(screen, R.id.project_details_like_ll);
        waitForToast("取消点赞成功");
        assertEquals("0", text(screen, R.id.project_details_like_tvs));
        click(screen, R.id.project_details_collection_ll);
        waitForToast("收藏成功");
        assertEquals("1", text(screen, R.id.project_details_collection_tvs));
        assertNotNull(server.find("collections", "projectId", "p2"));

        click(screen, R.id.project_details_author_ll);
        assertEquals("u1", waitForStart(screen, StationMsgActivity.class).getStringExtra("receiveUserId"));
        shareBothWays(screen);
        click(screen, R.id.project_details_back_iv);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void authorPageShowsTheUploaderAndTheirProjects() {
        login("13800000002");
        DetailActivity screen = open(DetailActivity.class, project("p1", "u1"));
        ViewPager pages = screen.findViewById(R.id.classify_vp);
        // Page 1 of the pager is the author page, taken from child 1 of the pager.
        pages.setCurrentItem(1);
        View author = pages.getChildAt(1);
        // The works count text includes the uploader's number of projects, 2 in the seeded data.
        waitFor(() -> text(screen, R.id.author_project_num_tv).equals("作品 2"));
        assertEquals("张工", text(screen, R.id.tv_ui_user_name));
        assertEquals("绿能科技有限公司", text(screen, R.id.tv_ui_company_name));
        RecyclerView works = author.findViewById(R.id.author_list);
        // The author's works are listed p2 before p1, and tapping p2 opens the long screen.
        waitFor(() -> ids(works).equals("[p2, p1]"));
        tap(works, 0);
        Intent next = waitForStart(screen, LongDetailActivity.class);
        assertEquals("p2", next.getStringExtra("projectId"));
        author.findViewById(R.id.project_details_back_iv).performClick();
        // The author page's back arrow returns the pager to page 0 rather than finishing the
        // screen.
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void ownProjectHidesTheAuthorRowAndAFailedLikeChangesNothing() {
        login("13800000001");
        DetailActivity screen = open(DetailActivity.class, project("p1", "u1"));
        waitFor(() -> text(screen, R.id.project_details_like_tvs).equals("1"));
        // The author row is hidden on a project the viewer uploaded and shown on another user's
        // project.
        assertEquals(View.GONE, screen.findViewById(R.id.project_details_author_ll).getVisibility());
        LongDetailActivity other = open(LongDetailActivity.class, project("p8", "u2"));
        waitFor(() -> text(other, R.id.project_details_name_tv).equals("医学影像智能诊断"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.project_details_author_ll).getVisibility());

        String base = Url.baseUrl;
        // Nothing is expected to answer on port 1 of the loopback address, so the like request
        // fails.
        Url.baseUrl = "http://127.0.0.1:1/";
        click(screen, R.id.project_details_like_ll);
        waitForToast("点赞失败");
        // A failed like shows the failure toast and leaves the count as loaded.
        assertEquals("1", text(screen, R.id.project_details_like_tvs));
        Url.baseUrl = base;
        click(screen, R.id.project_details_like_ll);
        // This user had not liked p1, so with the address restored a tap takes the count from 1 to
        // 2.
        waitFor(() -> text(screen, R.id.project_details_like_tvs).equals("2"));
    }

    @Test
    public void authorListPagesToItsEndAndAFailedPageCanBeAskedAgain() {
        JsonObject p1 = server.find("projects", "id", "p1");
        // Adds 23 copies of p1, named x0 to x22 with createdAt decreasing by one each, which with
        // p1 and p2 gives u1 25 works, x22 being the oldest.
        for (int i = 0; i < 23; i++) {
            JsonObject copy = p1.deepCopy();
            copy.addProperty("id", "x" + i);
            copy.addProperty("createdAt", 1700000000000L - i);
            server.list("projects").add(copy);
        }
        login("13800000002");
        DetailActivity screen = open(DetailActivity.class, project("p1", "u1"));
        ViewPager pages = screen.findViewById(R.id.classify_vp);
        pages.setCurrentItem(1);
        RecyclerView works = pages.getChildAt(1).findViewById(R.id.author_list);
        // The first page holds 20 works.
        waitFor(() -> ids(works).split(",").length == 20);

        String base = Url.baseUrl;
        Url.baseUrl = "http://127.0.0.1:1/";
        // Clearing the toasts makes the non-null check below wait for a new one.
        ShadowToast.reset();
        // Scrolling to the last adapter position, the footer, asks for the next page, which fails
        // against the dead address and shows a toast.
        works.scrollToPosition(works.getAdapter().getItemCount() - 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Url.baseUrl = base;
        // With the address restored, tapping the footer asks for the failed page again, and the
        // remaining 5 arrive with x20 to x22 last, in createdAt order.
        View footer = works.getLayoutManager().findViewByPosition(works.getAdapter().getItemCount() - 1);
        footer.performClick();
        waitFor(() -> ids(works).split(",").length == 25);
        assertTrue(ids(works).endsWith("x20, x21, x22]"));
    }

    @Test
    public void olderScreensShowWhatTheyAreStartedWith() {
        login("13800000002");
        // The older long details screen is started with projectId alone.
        ProjectLongDetailsActivity old = open(ProjectLongDetailsActivity.class, new Intent().putExtra("projectId", "p2"));
        waitFor(() -> text(old, R.id.project_details_name_tv).equals("工业机器人视觉分拣系统"));
        waitFor(() -> server.find("projects", "id", "p2").get("viewNum").getAsInt() == 6);
        click(old, R.id.project_details_like_ll);
        waitForToast("点赞成功");
        assertEquals("1", text(old, R.id.project_details_like_tvs));
        click(old, R.id.project_details_collection_ll);
        waitForToast("收藏成功");
        assertEquals("1", text(old, R.id.project_details_collection_tvs));
        shareBothWays(old);

        // In Java the escaped \\n is a backslash and an n, which the JSON parser turns into a
        // newline, so each description has four lines.
        String long3 = "第一行说明文字。\\n第二行说明文字。\\n第三行说明文字。\\n第四行说明文字。";
        StringBuilder offers = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Builds a JSON array of six offers whose forms are numbered 0 to 5, each with the
            // four-line content.
            offers.append(i == 0 ? "[" : ",").append("{\"form\":\"方式").append(i).append("\",\"content\":\"").append(long3).append("\"}");
        }
        CooperationDetaileActivity cooperation = open(CooperationDetaileActivity.class, new Intent().putExtra("cooperation", offers + "]"));
        RecyclerView rows = cooperation.findViewById(R.id.cooperation_rv_video_list);
        waitFor(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("方式0", ((TextView) row.findViewById(R.id.item_form_tv)).getText().toString());
        // Tapping a row's header expands it, which shows the second description view and switches
        // the label.
        row.findViewById(R.id.item_home_all_linear).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_cooperation_desc2_tv).getVisibility());
        assertEquals("收起", ((TextView) row.findViewById(R.id.item_home_zhankai)).getText().toString());
        // scrolled on, the expanded row is reused for another offer, which shows collapsed
        for (int i = 1; i < 6; i++) {
            rows.scrollToPosition(i);
            // Idling the main looper runs the pending layout, so the children are the rows at the
            // new scroll position.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < rows.getChildCount(); j++) {
                assertEquals(View.VISIBLE, rows.getChildAt(j).findViewById(R.id.item_cooperation_desc1_tv).getVisibility());
                assertEquals("展开", ((TextView) rows.getChildAt(j).findViewById(R.id.item_home_zhankai)).getText().toString());
            }
        }
        // Opened without the extra, the screen shows its empty-state text.
        assertEquals(View.VISIBLE, open(CooperationDetaileActivity.class, new Intent()).findViewById(R.id.cooperation_empty_tv).getVisibility());

        PropertyDetaileActivity property = open(PropertyDetaileActivity.class, new Intent().putExtra("property",
                "[{\"patentee\":\"张工\",\"propertyDesc\":\"" + long3 + "\"}]"));
        RecyclerView patents = property.findViewById(R.id.property_rv_video_list);
        waitFor(() -> patents.getChildCount() == 1);
        assertEquals("张工", ((TextView) patents.getChildAt(0).findViewById(R.id.item_patentee_tv)).getText().toString());
        // An empty JSON array shows the empty state as well.
        assertEquals(View.VISIBLE, open(PropertyDetaileActivity.class, new Intent().putExtra("property", "[]"))
                .findViewById(R.id.property_empty_tv).getVisibility());

        TeamUserActivity team = open(TeamUserActivity.class, new Intent().putExtra("teamuser",
                "[{\"name\":\"王工\",\"introduce\":\"" + long3 + "\"}]"));
        RecyclerView members = team.findViewById(R.id.team_user_rv_video_list);
        waitFor(() -> members.getChildCount() == 1);
        View member = members.getChildAt(0);
        assertEquals("王工", ((TextView) member.findViewById(R.id.item_project_teamuser_tv)).getText().toString());
        // Team member rows expand the same way as the offer rows.
        member.findViewById(R.id.item_home_all_linear).performClick();
        assertEquals(View.VISIBLE, member.findViewById(R.id.item_team_desc2_tv).getVisibility());
        assertEquals(View.VISIBLE, open(TeamUserActivity.class, new Intent()).findViewById(R.id.team_user_empty_tv).getVisibility());
    }

    @Test
    public void tapsBeforeTheDetailsHaveLoadedDoNothing() {
        login("13800000002");
        // With the server unreachable nothing loads, so the taps below must neither start an
        // activity nor open the share dialog.
        Url.baseUrl = "http://127.0.0.1:1/";
        DetailActivity screen = open(DetailActivity.class, project("p1", "u1"));
        LongDetailActivity other = open(LongDetailActivity.class, project("p2", "u1"));
        for (int id : new int[]{R.id.project_bg_rl, R.id.project_details_author_ll, R.id.project_details_share_ll}) {
            click(screen, id);
        }
        click(other, R.id.project_details_share_ll);
        // The address is put back to the server's own before the asserts, so later requests reach
        // the server even when an assert here fails.
        Url.baseUrl = server.baseUrl;
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No shown dialog may hold the share choices.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.wechatsession));
        }
    }

    @Test
    public void reusedPatentAndMemberRowsShowCollapsed() {
        String long3 = "第一行说明文字。\\n第二行说明文字。\\n第三行说明文字。\\n第四行说明文字。";
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Each of the 20 rows carries both description fields, so the same JSON serves both
            // the patent screen and the team screen.
            rows.append(i == 0 ? "[" : ",").append("{\"propertyDesc\":\"").append(long3).append("\",\"introduce\":\"").append(long3).append("\"}");
        }
        expandFirstAndScroll(open(PropertyDetaileActivity.class, new Intent().putExtra("property", rows + "]"))
                .findViewById(R.id.property_rv_video_list), R.id.item_property_desc1_tv, R.id.item_property_zhankai_iv);
        expandFirstAndScroll(open(TeamUserActivity.class, new Intent().putExtra("teamuser", rows + "]"))
                .findViewById(R.id.team_user_rv_video_list), R.id.item_team_desc1_tv, R.id.item_teamuser_zhankai_iv);
    }

    /** Expands the first row, scrolls on so that it is reused, and sees every row shown collapsed. */
    static void expandFirstAndScroll(RecyclerView rows, int desc1, int icon) {
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.item_home_all_linear).performClick();
        for (int i = 1; i < 20; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < rows.getChildCount(); j++) {
                View row = rows.getChildAt(j);
                // The expanded row at adapter position 0 is skipped while it is still on screen,
                // and every other row, reused holders included, must show collapsed with the
                // unfold icon.
                if (rows.getChildAdapterPosition(row) == 0) {
                    continue;
                }
                assertEquals(View.VISIBLE, row.findViewById(desc1).getVisibility());
                assertEquals("展开", ((TextView) row.findViewById(R.id.item_home_zhankai)).getText().toString());
                assertEquals(R.drawable.unfold, shadowOf(((ImageView) row.findViewById(icon)).getDrawable()).getCreatedFromResId());
            }
        }
    }
}
