/*
 * Touch-driven 3x3 pattern grid. A touch-down clears the old pattern; down, move and up each add
 * the cell whose hit circle lies under the finger, and each cell is taken at most once. The
 * listener hears of start, each added cell, and the result on touch-up. mSelected mirrors mPattern
 * for the duplicate check and for drawing, and the display mode colours only selected cells and
 * connecting lines. patternToString and stringToPattern turn a pattern into digits 0 to 8 and back
 * for storage.
 */
package com.cmcc.officeSuite.service.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手势密码面板: 3x3 的点阵, 手指划过的点依次连成图案
 */
public class LockPatternView extends View {

	/** 图案的显示方式: 正常绘制中/正确/错误 */
	public enum DisplayMode {
		/**
		 * Correct is the default and is restored by clearPattern. Wrong draws the selection in
		 * red.
		 */
		Correct, Wrong
	}

	/** 点阵中的一个点 */
	public static final class Cell {
		private final int row;
		private final int column;
		/**
		 * Cells are interned, so of() always returns the same shared instance for a position and
		 * dragging allocates nothing. Rows and columns outside 0 to 2 make the array access throw.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mListener;
	/**
	 * Cells in the order they were touched. The capacity is 9 because each cell can appear once.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Parallel to mPattern; clearPattern resets both together so they never disagree.
	 */
	private final boolean[][] mSelected = new boolean[3][3];
	/**
	 * Disabling input only blocks touches; it leaves the current pattern and display mode as they
	 * are.
	 */
	private boolean mInputEnabled = true;
	private boolean mInProgress = false;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	/**
	 * Last touch point, used for the loose line from the last cell to the finger while drawing.
	 */
	private float mTouchX = -1, mTouchY = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(6);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mSelected[i][j] = false;
			}
		}
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public List<Cell> getPattern() {
		// Read-only view of the live list, so it changes as the user keeps drawing.
		return Collections.unmodifiableList(mPattern);
	}

	/** 图案转为字符串: 每个点记为 row*3+column 的数字, 如 "0124" */
	public static String patternToString(List<Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// For example (0,0), (0,1), (1,1) gives 0, 1, 4, so the string is "014".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** patternToString 的逆转换 */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		for (int i = 0; i < string.length(); i++) {
			// Each digit b maps to row b/3 and column b%3, so '5' gives (1,2). A character outside
			// '0' to '8' makes Cell.of throw.
			int b = string.charAt(i) - '0';
			result.add(Cell.of(b / 3, b % 3));
		}
		return result;
	}

	private float cellCenterX(int column) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres sit at 1/6, 1/2 and 5/6 of the padded width; a 300 px width with no padding
		// gives 50, 150 and 250.
		return getPaddingLeft() + w / 3 * (column + 0.5f);
	}

	private float cellCenterY(int row) {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + h / 3 * (row + 0.5f);
	}

	private float hitRadius() {
		// 35% of a third of the smaller full side; a 300x300 view gives 100 * 0.35 = 35 px.
		return Math.min(getWidth(), getHeight()) / 3f * 0.35f;
	}

	/** 坐标落在某点的命中范围内时返回该点 */
	private Cell detectCell(float x, float y) {
		float r = hitRadius();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - cellCenterX(j), dy = y - cellCenterY(i);
				// Squared distances avoid a square root. With no padding, centres are 100 px apart
				// against a 35 px radius, so at most one cell matches.
				if (dx * dx + dy * dy <= r * r) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCellAt(float x, float y) {
		Cell cell = detectCell(x, y);
		// A cell already in the pattern is skipped. Only cells under reported touch points are
		// added; cells passed over between two events are not filled in.
		if (cell != null && !mSelected[cell.getRow()][cell.getColumn()]) {
			mSelected[cell.getRow()][cell.getColumn()] = true;
			mPattern.add(cell);
			if (mListener != null) {
				mListener.onPatternCellAdded(mPattern);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			// Returning false refuses the gesture, so this view also gets none of its later move
			// or up events.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new gesture starts empty, which also resets a red Wrong display.
			clearPattern();
			mInProgress = true;
			if (mListener != null) {
				mListener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			mInProgress = false;
			addCellAt(event.getX(), event.getY());
			if (mListener != null) {
				if (mPattern.isEmpty()) {
					mListener.onPatternCleared();
				} else {
					// The listener gets a copy, so a list it keeps is not emptied by the next
					// touch-down.
					mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mInProgress = false;
			clearPattern();
			if (mListener != null) {
				mListener.onPatternCleared();
			}
			break;
		}
		// Recorded for every action before redrawing, so the loose line follows the finger.
		mTouchX = event.getX();
		mTouchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.parseColor("#1E9BD8");
		float r = hitRadius();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(mSelected[i][j] ? color : Color.GRAY);
				canvas.drawCircle(cellCenterX(j), cellCenterY(i), r, mPaint);
				if (mSelected[i][j]) {
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cellCenterX(j), cellCenterY(i), r / 3, mPaint);
				}
			}
		}
		mPaint.setColor(color);
		// Lines join consecutive cells starting at k = 1, so a one-cell pattern draws no line.
		for (int k = 1; k < mPattern.size(); k++) {
			Cell a = mPattern.get(k - 1), b = mPattern.get(k);
			canvas.drawLine(cellCenterX(a.getColumn()), cellCenterY(a.getRow()), cellCenterX(b.getColumn()),
					cellCenterY(b.getRow()), mPaint);
		}
		// The loose line is drawn only while the finger is down.
		if (mInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(cellCenterX(last.getColumn()), cellCenterY(last.getRow()), mTouchX, mTouchY, mPaint);
		}
	}
}
