/*
 * Holds one work calendar event, plus the flags that let the same object serve as a date header or
 * an empty row in a list. The copy constructor and compareTo support expanding repeating events.
 * Each occurrence is a copy with its own start date, and the list is then sorted by start_date.
 */
package com.cmcc.officeSuite.service.calendar.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作日历的一条事件（cycleType 1 一次、2 每天、3/4 按周或按月重复），
 * 列表里也用作日期标题行（isTitle，time 为当天时间）和“没有事件”行（isNoData）。按开始时间排序。
 */
public class WorkingCalendarBean implements Serializable, Comparable<WorkingCalendarBean> {
	private int working_calendar_id;
	private String company_id;
	private String mobile;
	private String title;
	private String content;
	private int cycle_type;
	private int orderNum;
	private Date start_date;
	private Calendar start_date2;
	private boolean checked;
	private boolean isTitle;
	private boolean noData;
	private long time;
	private int eventCount;

	public WorkingCalendarBean() {
	}

	/** 重复事件的一份拷贝，开始时间由调用者再改 */
	public WorkingCalendarBean(WorkingCalendarBean bean) {
		// Only the event fields are copied; checked, isTitle, noData, time and eventCount keep
		// their defaults, so a copy is always a plain event row.
		working_calendar_id = bean.working_calendar_id;
		company_id = bean.company_id;
		mobile = bean.mobile;
		title = bean.title;
		content = bean.content;
		cycle_type = bean.cycle_type;
		orderNum = bean.orderNum;
		// The Date and Calendar objects are shared with the source, so give the copy a new start
		// with setStart_date rather than changing the shared Date in place.
		start_date = bean.start_date;
		start_date2 = bean.start_date2;
	}

	@Override
	public int compareTo(WorkingCalendarBean another) {
		// Orders by start_date alone; title and content play no part, so two events at the same
		// instant compare equal.
		return start_date.compareTo(another.start_date);
	}

	public int getWorking_calendar_id() {
		return working_calendar_id;
	}

	public void setWorking_calendar_id(int working_calendar_id) {
		this.working_calendar_id = working_calendar_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCycle_type() {
		return cycle_type;
	}

	public void setCycle_type(int cycle_type) {
		this.cycle_type = cycle_type;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public Date getStart_date() {
		return start_date;
	}

	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}

	public void setStart_date2(Calendar start_date2) {
		this.start_date2 = start_date2;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isTitle() {
		return isTitle;
	}

	/**
	 * Overloads setTitle(String): the boolean form marks a header row, and the String form sets
	 * the event title.
	 */
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public boolean isNoData() {
		return noData;
	}

	public void setNoData(boolean noData) {
		this.noData = noData;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getEventCount() {
		return eventCount;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
}
