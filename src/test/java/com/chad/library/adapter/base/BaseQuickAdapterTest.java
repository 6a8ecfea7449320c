/*
 * Robolectric tests of the adapter's load-more and click behaviour with the app's footer. A
 * two-item list sits in a RecyclerView whose load-more listener counts requests in asked, and the
 * main looper is idled so that binding happens before each check.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroro.technicalsearch.util.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    /**
     * A fresh adapter per test, so load-more state and listeners from one test never reach
     * another.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a", "b"))) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
    private RecyclerView recyclerView;
    private int asked;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The listener only counts; each test itself feeds data, the end state or the fail state
        // back to the adapter.
        adapter.setOnLoadMoreListener(() -> asked++, recyclerView);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Idling lets the RecyclerView lay out and bind its rows, the footer included, before any
        // test runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The row must be bound by the time of the lookup; otherwise
        // findViewHolderForAdapterPosition gives null.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void asksForPagesUntilTheEnd() {
        // Binding the footer during setup has already asked for one page.
        assertEquals(1, asked);
        adapter.addData(List.of("c"));
        adapter.loadMoreComplete();
        // Position 3 is the footer behind the three items; binding it asks for the next page.
        row(3);
        assertEquals(2, asked);
        adapter.loadMoreEnd();
        // After loadMoreEnd, the footer shows its end row and binding it asks for nothing more.
        assertEquals(View.VISIBLE, row(3).findViewById(com.zenroro.technicalsearch.R.id.load_more_load_end_view).getVisibility());
        assertEquals(2, asked);
    }

    @Test
    public void failedPageIsAskedAgainOnTap() {
        adapter.loadMoreFail();
        // Tapping the failed footer at position 2 retries, so asked goes from 1 to 2.
        row(2).performClick();
        row(2);
        assertEquals(2, asked);
    }

    @Test
    public void itemClickGivesTheDataPositionAfterAHeader() {
        // The header takes adapter position 0 and shifts every data row down by one.
        adapter.addHeaderView(new TextView(recyclerView.getContext()));
        int[] clicked = {-1};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        row(2).performClick();
        // The row at adapter position 2 is data index 1, "b", so the click reports the data
        // position, not the adapter one.
        assertEquals(1, clicked[0]);
        assertEquals("b", adapter.getItem(clicked[0]));
    }
}
