/*
 * Checks CalendarAdapter's month grid and sign marks directly, with no dialog. The constructor's
 * year 2024 and month 2 show as "2024" and "3". Dates given to setSignList colour their day cells
 * white.
 */
package com.cmcc.officeSuite.service.score.view;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    /** March 2024 starts on a Friday; a padded server date and the dialog's unpadded "today" mark the same grid. */
    @Test
    public void monthGridAndSignMarks() {
        CalendarAdapter adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getResources(), 1, 0, 2024, 2, 10);
        assertEquals("2024", adapter.getShowYear());
        assertEquals("3", adapter.getShowMonth());
        // There are five leading cells before day 1, so day d sits at position 4 + d: day 1 is at
        // 5, and day 5 is at 9.
        assertEquals(5 + 31, adapter.getCount());
        assertEquals(0, adapter.getItem(4));
        assertEquals(1, adapter.getItem(5));

        // The April entry shares day 5 with a March entry, so it cannot be told apart here. Day 7,
        // at position 11, has no entry and stays grey 0x333333.
        adapter.setSignList(Arrays.asList("2024-03-05", "2024-3-6", "2024-04-05"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView signed = (TextView) adapter.getView(5 + 4, null, parent);
        TextView signedUnpadded = (TextView) adapter.getView(5 + 5, null, parent);
        TextView plain = (TextView) adapter.getView(5 + 6, null, parent);
        assertEquals("5", signed.getText().toString());
        assertEquals(android.graphics.Color.WHITE, signed.getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, signedUnpadded.getCurrentTextColor());
        assertEquals(android.graphics.Color.rgb(0x33, 0x33, 0x33), plain.getCurrentTextColor());
    }
}
