/*
 * Checks LockPatternView on its own, with no activity around it: pad builds a 300 by 300 view
 * whose listener writes each detected pattern as its text, and each clear as "cleared", into the
 * detected list. draw feeds onTouchEvent synthetic events through cell centres, so the list shows
 * what each stroke produced in order. detected is an instance field, so it starts empty for each
 * test.
 */
package com.cmcc.officeSuite.service.contacts.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture pad (LockSetupActivity, LockActivity): a finger drawn across the 3x3 grid gives the cells passed, each
 * once, in order; the pattern's text is what is saved and compared; input can be switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private final List<String> detected = new ArrayList<String>();

    /**
     * The view is measured and laid out by hand at exactly 300 by 300, so each cell is 100 pixels
     * wide and tall.
     */
    private LockPatternView pad() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
                detected.add("cleared");
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.add(LockPatternView.patternToString(pattern));
            }
        });
        return view;
    }

    /** Touches the centres of the given cells (row*3+column) in order, with moves between them. */
    private static void draw(View view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // A cell's centre is 50 plus 100 times its column or row; cell 4 is row 1, column 1,
            // so its centre is (150, 150).
            float x = 50 + 100 * (cells[i] % 3), y = 50 + 100 * (cells[i] / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.onTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void drawnCellsMakeThePatternTextOnceEachAndInOrder() {
        LockPatternView view = pad();
        // Going back over cell 1 adds nothing, since a cell is counted once, so the six touches
        // give "01248".
        draw(view, 0, 1, 2, 1, 4, 8);
        assertEquals("[01248]", detected.toString());
        assertEquals("01248", LockPatternView.patternToString(LockPatternView.stringToPattern("01248")));
        // Digit 7 maps to row 2, column 1, the same row*3+column numbering that draw uses.
        assertEquals(LockPatternView.Cell.of(2, 1), LockPatternView.stringToPattern("7").get(0));

        // With input off, a whole stroke over the bottom row leaves the list at its single entry.
        view.disableInput();
        draw(view, 6, 7, 8);
        assertEquals("input off: nothing detected", 1, detected.size());
        view.enableInput();
        // A DOWN and then a CANCEL on the centre cell clear the pattern: the listener records
        // "cleared" and getPattern is left empty.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_CANCEL, 150, 150, 0));
        assertEquals("[01248, cleared]", detected.toString());
        assertEquals(0, view.getPattern().size());
    }
}
