/*
 * Checks that FlowLayout places children left to right and wraps to a new row when the next child
 * would pass the width.
 */
package com.zenroro.technicalsearch.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapsToANewLineWhenTheWidthIsUsedUp() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.MarginLayoutParams(40, 20));
        }
        // Width fixed at 100 and height unconstrained, so the height comes from the rows.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout is needed for the children's left and top to be set.
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        // Two 40-wide children fill 80 of 100; the third would reach 120, so it wraps, giving two
        // rows of 20: height 40, third child at left 0, top 20.
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
    }
}
