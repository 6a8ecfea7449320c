/*
 * Checks that viewing and collecting a project shows up in the mine tab's history and collection
 * lists, reusing BrowseJobsTest's ids and tap helpers. The single test logs in, opens a long
 * project's detail so the server records the view, and collects that project. It then opens each
 * list from the main screen, waits for the expected order, and checks that tapping a row starts
 * the right detail screen with its extras.
 */
package com.zenroro.technicalsearch.mine;

import static com.zenroro.technicalsearch.mainui.BrowseJobsTest.ids;
import static com.zenroro.technicalsearch.mainui.BrowseJobsTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
import com.zenroro.technicalsearch.mine.history.HistoryRecordActivity;
import com.zenroro.technicalsearch.mine.mycollection.MyCollectionActivity;

import org.junit.Test;

/** The mine tab's history and collections: what I viewed / collected, newest first. */
public class HistoryCollectionJobsTest extends ServerTest {

    @Test
    public void historyAndCollectionsListNewestFirstAndOpenTheDetails() {
        TCMainActivity main = open(TCMainActivity.class, login("13800000001"));
        LongDetailActivity viewed = open(LongDetailActivity.class, new Intent().putExtra("projectId", "p2").putExtra("userId", "u1"));
        // The view count reaching 6 shows the server recorded the visit before the history list is
        // read.
        waitFor(() -> server.find("projects", "id", "p2").get("viewNum").getAsInt() == 6);
        click(viewed, R.id.project_details_collection_ll);
        waitForToast("收藏成功");

        click(main, R.id.main_mine_tv);
        click(main, R.id.rl_history_record);
        HistoryRecordActivity history = open(HistoryRecordActivity.class, waitForStart(main, HistoryRecordActivity.class));
        RecyclerView viewedList = history.findViewById(R.id.history_record_recyclerview);
        // p2, viewed just now, is listed before p8.
        waitFor(() -> ids(viewedList).equals("[p2, p8]"));
        tap(viewedList, 0);
        assertEquals("p2", waitForStart(history, LongDetailActivity.class).getStringExtra("projectId"));

        click(main, R.id.rl_my_collection);
        MyCollectionActivity collections = open(MyCollectionActivity.class, waitForStart(main, MyCollectionActivity.class));
        RecyclerView collected = collections.findViewById(R.id.mycollection_recyclerview);
        // p2, collected just now, is listed before p7.
        waitFor(() -> ids(collected).equals("[p2, p7]"));
        tap(collected, 1);
        Intent details = waitForStart(collections, DetailActivity.class);
        assertEquals("p7", details.getStringExtra("projectId"));
        // Tapping p7 opens DetailActivity rather than LongDetailActivity and passes the project's
        // owner as userId.
        assertEquals("u2", details.getStringExtra("userId"));
    }
}
