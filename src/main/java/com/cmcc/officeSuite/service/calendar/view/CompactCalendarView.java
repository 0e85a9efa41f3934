/*
 * Draws a month grid in seven rows: a weekday header starting Monday, then up to six week rows
 * laid out by monthCells. Two calendars hold the state: mMonth is the month shown, and mSelected
 * is the highlighted day at midnight. setCurrentDate sets both, month scrolling moves both to the
 * 1st, and a tap moves only mSelected. Events from addEvent put dots under matching days only
 * after drawSmallIndicatorForEvents(true).
 */
package com.cmcc.officeSuite.service.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历视图：一行星期（周一开始）加上当月的日期格子，有事件的日期下面画小圆点。
 * 点击日期回调 onDayClick（当天零点），翻月回调 onMonthScroll（新月份 1 日零点）。
 */
public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private final Calendar mMonth = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private final List<CalendarDayEvent> mEvents = new ArrayList<CalendarDayEvent>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompactCalendarViewListener mListener;
    private boolean mDrawIndicator;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCurrentDate(new Date());
    }

    /**
     * 月份 month（含年份）的日期格子：第 i 格（0 起，每行 7 格，周一开始）是几号，0 为空格。
     */
    public static int[] monthCells(Calendar month) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as 1 and Monday as 2, so this maps Monday to 0 and Sunday to 6:
        // the number of blank cells before the 1st.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks. Example: a 31-day month starting on a Wednesday has offset 2,
        // so (2 + 31 + 6) / 7 * 7 = 35 cells, with day 1 at index 2 and indexes 33 and 34 blank.
        int[] cells = new int[(offset + days + 6) / 7 * 7];
        for (int d = 1; d <= days; d++) {
            cells[offset + d - 1] = d;
        }
        return cells;
    }

    private static void toMidnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public void setListener(CompactCalendarViewListener listener) {
        mListener = listener;
    }

    public void drawSmallIndicatorForEvents(boolean draw) {
        mDrawIndicator = draw;
    }

    public Date getFirstDayOfCurrentMonth() {
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public void setCurrentDate(Date date) {
        mSelected.setTime(date);
        toMidnight(mSelected);
        mMonth.setTime(mSelected.getTime());
        invalidate();
    }

    public void showPreviousMonth() {
        scrollMonth(-1);
    }

    public void showNextMonth() {
        scrollMonth(1);
    }

    private void scrollMonth(int step) {
        // Setting the 1st before adding keeps the step to exactly one month and makes the 1st the
        // new selection.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.add(Calendar.MONTH, step);
        mSelected.setTime(mMonth.getTime());
        invalidate();
        if (mListener != null) {
            mListener.onMonthScroll(getFirstDayOfCurrentMonth());
        }
    }

    public void addEvent(CalendarDayEvent event, boolean shouldInvalidate) {
        mEvents.add(event);
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void removeAllEvents() {
        // Does not redraw; the dots disappear at the next invalidate, e.g. from addEvent with
        // shouldInvalidate true.
        mEvents.clear();
    }

    private boolean hasEvent(int day) {
        // Scans every event for each drawn day, matching year, month and day in the default time
        // zone against the shown month.
        Calendar c = Calendar.getInstance();
        for (CalendarDayEvent e : mEvents) {
            c.setTimeInMillis(e.getTimeInMillis());
            if (c.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR) && c.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)
                    && c.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width rounded down to a multiple of 7, giving seven rows of roughly square
        // cells: one header row and up to six week rows.
        setMeasuredDimension(width, width / 7 * 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        float rowH = getHeight() / 7f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(rowH * 0.4f);
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, rowH * 0.6f, mPaint);
        }
        int[] cells = monthCells(mMonth);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == 0) {
                continue;
            }
            float x = cell * (i % 7) + cell / 2;
            // Row 0 is the header, so week row i / 7 is drawn one row lower; y is that row's top
            // edge.
            float y = rowH * (i / 7 + 1);
            // Year, month and day must all match, since mSelected carries a full date.
            boolean selected = mSelected.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)
                    && mSelected.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                    && mSelected.get(Calendar.DAY_OF_MONTH) == cells[i];
            if (selected) {
                mPaint.setColor(Color.rgb(30, 136, 229));
                canvas.drawCircle(x, y + rowH / 2, rowH * 0.4f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(cells[i]), x, y + rowH * 0.6f, mPaint);
            if (mDrawIndicator && hasEvent(cells[i])) {
                mPaint.setColor(Color.rgb(169, 68, 65));
                canvas.drawCircle(x, y + rowH * 0.85f, rowH * 0.06f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            // Subtracting 1 skips the header row. Example: width and height 1078 give 154-pixel
            // cells, so a tap at (500, 400) is column 3, row 1 and cell 10.
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
            int[] cells = monthCells(mMonth);
            int i = row * 7 + col;
            // Header taps, blank cells and rows below the month's last week are ignored.
            if (row >= 0 && i < cells.length && cells[i] != 0) {
                mSelected.setTime(mMonth.getTime());
                mSelected.set(Calendar.DAY_OF_MONTH, cells[i]);
                toMidnight(mSelected);
                invalidate();
                if (mListener != null) {
                    mListener.onDayClick(mSelected.getTime());
                }
            }
        }
        // Always consumes the event; without claiming ACTION_DOWN the view would not receive the
        // matching ACTION_UP.
        return true;
    }
}
