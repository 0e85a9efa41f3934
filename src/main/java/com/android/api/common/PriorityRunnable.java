/*
 * Runnable carrying an integer priority, NORMAL unless given.
 */
package com.android.api.common;

/**
 * 队列的运行核心
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
	public static final int NORMAL = 0;
	public static final int LOW = -1;
	public static final int HIGH = 1;
	public static final int VERY_HIGH = 2;
	private int priority;

	public PriorityRunnable() {
		this.priority = NORMAL;
	}

	public PriorityRunnable(int priority) {
		this.priority = priority;
	}

	@Override
	public int compareTo(PriorityRunnable another) {
		// Subtracting in reverse sorts higher priority first: HIGH against NORMAL gives 0 - 1 =
		// -1, so HIGH orders ahead.
		return another.getPriority() - priority;
	}

	public int getPriority() {
		return this.priority;
	}
}
