/*
 * Checks the home tabs, search, the message list and chat by tapping through the screens a user
 * reaches them from. The list contents are read through static helpers, of which ids and tap are
 * also imported by DetailsJobsTest. The helpers read a RecyclerView's BaseQuickAdapter data and
 * turn each item into JSON through Gson, so ids and counters compare as strings. They also find
 * the laid-out row for an item, allowing for a leading header. Home grids are found as
 * HomeClassifyFragment children of the fragment tagged "home", keyed by their classifyId argument,
 * and most checks poll with waitFor because the server answers asynchronously.
 */
package com.zenroro.technicalsearch.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.bean.StationMsg;
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
import com.zenroro.technicalsearch.mainui.list.HomeClassifyFragment;
import com.zenroro.technicalsearch.mainui.message.MyMessageActivity;
import com.zenroro.technicalsearch.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Home, search, my messages and chat, from the screens a user reaches them by. */
public class BrowseJobsTest extends ServerTest {

    @Test
    public void homeTabsShowPublishedProjectsAndFollowTheDetails() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000002"));
        // The tab strip is the first child of classify_ly, and each of its children is one tab
        // label, with the all tab first.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.classify_ly)).getChildAt(0);
        // Four tabs exist only once the categories have loaded from the server.
        waitFor(() -> tabs.getChildCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals("[全部, 新能源, 智能制造, 生物医药]", titles.toString());
        // The all tab's fragment has the empty classifyId, and its grid order is fixed by the
        // seeded data as p1, p8, p7, p2.
        RecyclerView all = homeGrid(main, "");
        waitFor(() -> ids(all).equals("[p1, p8, p7, p2]"));
        // Position 1 is p8, uploaded by u2, and it opens the long details screen with both ids as
        // extras.
        tap(all, 1);
        Intent longOne = waitForStart(main, LongDetailActivity.class);
        assertEquals("p8", longOne.getStringExtra("projectId"));
        assertEquals("u2", longOne.getStringExtra("userId"));

        tabs.getChildAt(1).performClick();
        RecyclerView energy = homeGrid(main, "c1");
        waitFor(() -> ids(energy).equals("[p1, p7]"));
        tap(energy, 0);
        // In the energy tab, p1 at position 0 opens the short details screen, which is then really
        // opened so that its view and like calls run.
        DetailActivity details = open(DetailActivity.class, waitForStart(main, DetailActivity.class));
        // Opening p1 records a view, and the all grid, a separate fragment, ends up showing
        // viewNum 13 for its first item.
        waitFor(() -> "13".equals(field(all, 0, "viewNum")));
        click(details, R.id.project_details_like_ll);
        // This user starts out having liked p1, so the tap on details brings the grid's likeNum
        // down to 0.
        waitFor(() -> "0".equals(field(all, 0, "likeNum")));

        // Once p3's state is set to 0 on the server, a refresh of the all fragment lists it,
        // placed between p7 and p2.
        server.find("projects", "id", "p3").addProperty("state", 0);
        ((HomeClassifyFragment) fragmentOf(main, "")).onRefresh();
        waitFor(() -> ids(all).equals("[p1, p8, p7, p3, p2]"));

        // With is_login cleared, tapping a grid item starts the login screen instead of the
        // details.
        SpUtils.setSharedIntData(main, "is_login", 0);
        tabs.getChildAt(2).performClick();
        RecyclerView making = homeGrid(main, "c2");
        waitFor(() -> ids(making).equals("[p2]"));
        tap(making, 0);
        waitForStart(main, TCLoginActivity.class);
    }

    @Test
    public void searchFindsByNameOrKeyword() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000002"));
        main.findViewById(R.id.search_tv).performClick();
        SearchActivity search = open(SearchActivity.class, waitForStart(main, SearchActivity.class));
        // An empty query gives only the prompt toast.
        click(search, R.id.search_search_tv);
        waitForToast("请输入搜索内容");
        RecyclerView results = search.findViewById(R.id.search_rv_video_list);
        type(search, R.id.search_et, "锂电池");
        click(search, R.id.search_search_tv);
        waitForToast("搜索成功");
        // Each search replaces the results, so the second query shows p1 alone and not p7 as well.
        waitFor(() -> ids(results).equals("[p7]"));
        type(search, R.id.search_et, "光伏");
        click(search, R.id.search_search_tv);
        waitFor(() -> ids(results).equals("[p1]"));
        tap(results, 0);
        Intent details = waitForStart(search, DetailActivity.class);
        // The result row passes the project's id and its uploader's id to the details screen.
        assertEquals("p1", details.getStringExtra("projectId"));
        assertEquals("u1", details.getStringExtra("userId"));
    }

    @Test
    public void myMessagesRefreshShowsThatNoneAreLeft() {
        login("13800000001");
        MyMessageActivity messages = open(MyMessageActivity.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.mymessage_recyclerview);
        waitFor(() -> items(list).size() == 1);
        // Emptying the server's messages and refreshing leaves no items and one child view, which
        // the empty state takes in place of rows.
        server.data.add("messages", new JsonArray());
        messages.onRefresh();
        waitFor(() -> items(list).isEmpty() && list.getChildCount() == 1);
    }

    @Test
    public void myMessagesListConversationsAndOpenTheChat() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        main.findViewById(R.id.message_icon).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class, waitForStart(main, MyMessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.mymessage_recyclerview);
        // Also waiting for a child makes sure the row is laid out before its texts are read.
        waitFor(() -> items(list).size() == 1 && list.getChildCount() > 0);
        assertEquals("站内信(李明)", text(list, 0, R.id.item_mymessage_name_tv));
        assertEquals("可以，欢迎来厂里参观。", text(list, 0, R.id.item_mymessage_content_tv));
        tap(list, 0);
        Intent chat = waitForStart(messages, StationMsgActivity.class);
        // The row passes its message id and the other party's user id to the chat screen.
        assertEquals("m2", chat.getStringExtra("messageId"));
        assertEquals("u2", chat.getStringExtra("receiveUserId"));

        // A user with no conversations gets an empty data list and a single child in place of
        // rows.
        login("13800000009");
        MyMessageActivity none = open(MyMessageActivity.class, new Intent());
        RecyclerView empty = none.findViewById(R.id.mymessage_recyclerview);
        waitFor(() -> empty.getChildCount() == 1);
        assertTrue(items(empty).isEmpty());
    }

    @Test
    public void chatSendsAndTheOtherUserSeesIt() {
        login("13800000001");
        MyMessageActivity messages = open(MyMessageActivity.class, new Intent());
        RecyclerView rows = messages.findViewById(R.id.mymessage_recyclerview);
        tap(rows, 0);
        StationMsgActivity chat = open(StationMsgActivity.class, waitForStart(messages, StationMsgActivity.class));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The chat lists the newest message first, with the viewer's own messages in the
        // right-hand views and the other user's in the left-hand ones.
        waitFor(() -> contents(list).equals("[可以，欢迎来厂里参观。, 您好，屋顶光伏项目可以合作吗？]") && list.getChildCount() > 1);
        assertEquals("可以，欢迎来厂里参观。", text(list, 0, R.id.tv_right_msg));
        assertEquals("您好，屋顶光伏项目可以合作吗？", text(list, 1, R.id.tv_left_msg));
        assertEquals("张工", text(list, 0, R.id.tv_right_name));
        assertEquals("李明", text(list, 1, R.id.tv_left_name));
        click(chat, R.id.tv_send_msg);
        // Sending with an empty field only shows the prompt toast.
        waitForToast("请输入回复内容");
        type(chat, R.id.et_msg, "明天见");
        click(chat, R.id.tv_send_msg);
        // The sent text goes to the head of the list, and a successful send clears the input
        // field.
        waitFor(() -> contents(list).startsWith("[明天见, "));
        assertEquals("", ((TextView) chat.findViewById(R.id.et_msg)).getText().toString());

        // After logging in as the other user, their conversation row shows the new text as its
        // latest content.
        login("13800000002");
        RecyclerView theirs = open(MyMessageActivity.class, new Intent()).findViewById(R.id.mymessage_recyclerview);
        waitFor(() -> items(theirs).size() == 1 && theirs.getChildCount() > 0);
        assertEquals("明天见", text(theirs, 0, R.id.item_mymessage_content_tv));
    }

    static RecyclerView homeGrid(TCMainActivity main, String classifyId) {
        // Waits until the tab's fragment has a view, then returns the grid inside it.
        waitFor(() -> fragmentOf(main, classifyId) != null);
        return fragmentOf(main, classifyId).getView().findViewById(R.id.main_rv_video_list);
    }

    static Fragment fragmentOf(TCMainActivity main, String classifyId) {
        // Only child fragments of the "home" fragment that already have a view count, so a tab
        // that is not yet created, or whose view is gone, reads as null.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager().getFragments()) {
            if (f instanceof HomeClassifyFragment && f.getView() != null && classifyId.equals(f.getArguments().getString("classifyId"))) {
                return f;
            }
        }
        return null;
    }

    static List<?> items(RecyclerView list) {
        // Every list passed here must use a BaseQuickAdapter, whose getData holds the items alone,
        // without header or footer views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The list's items as JSON objects, as the screen holds them. */
    static List<JsonObject> json(RecyclerView list) {
        List<JsonObject> items = new ArrayList<>();
        for (Object item : items(list)) {
            // Gson serialises the item's fields, so names such as id, viewNum and likeNum must
            // match the bean's field names.
            items.add(new Gson().toJsonTree(item).getAsJsonObject());
        }
        return items;
    }

    /** The ids of the list's items, as "[a, b]". */
    public static String ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (JsonObject item : json(list)) {
            // Every item needs an id field, or get returns null and getAsString throws.
            ids.add(item.get("id").getAsString());
        }
        return ids.toString();
    }

    static String field(RecyclerView list, int position, String name) {
        List<JsonObject> items = json(list);
        // A position past the end gives null, so a waitFor on a short or not-yet-loaded list keeps
        // polling instead of failing.
        return position < items.size() ? items.get(position).get(name).getAsString() : null;
    }

    static String contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        for (Object item : items(list)) {
            // Every item must be a StationMsg, so this only fits the chat list.
            contents.add(((StationMsg) item).getContent());
        }
        return contents.toString();
    }

    /** Taps the row of the list's item at position, as a user does. */
    public static void tap(RecyclerView list, int position) {
        // Clicks only once the row is laid out and is an item row.
        waitFor(() -> row(list, position) != null);
        row(list, position).performClick();
    }

    /** The row that shows the item at position, once laid out (view type 0 is an item; a header comes first). */
    static View row(RecyclerView list, int position) {
        // When the adapter's first view type is not 0, a header is taken to sit at layout position
        // 0 and every item moves down by one, so item 0 with a header is at layout position 1.
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position
                + (list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) != 0 ? 1 : 0));
        // A holder that is not yet laid out, or one of another view type such as an empty or
        // footer view, gives null.
        return holder == null || holder.getItemViewType() != 0 ? null : holder.itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        // The row must already be laid out, because a null row throws here, so callers wait
        // through tap or waitFor first.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
