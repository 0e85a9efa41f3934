/*
 * Holds the settings for one paged meeting query: a bit mask of the fields to return, the sort
 * direction, a list of ListMeetingCondition terms, the page number, the page size and whether
 * invited meetings are included. All values are set once in the constructor. They are read back
 * only through protected getters, so only code in this package or subclasses can use them.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * Scheduling query for quick conditions
 */
public class ListMeetingFilter implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = -6845980563833182608L;

    /**
     * Scheduling results filter: Start Time
     */
    public static final int MEETING_LIST_RESULT_FIELD_START_TIME = 0x00000001;
    
    /**
     * Returned filtered fields: Theme
     */
    public static final int MEETING_LIST_RESULT_FIELD_SUBJECT = 0x00000002;
    
    /**
     * Returned filtered fields: conference ID
     */
    public static final int MEETING_LIST_RESULT_FIELD_MEETINGID = 0x00000004;  
    
    /**
     * Returned filtered fields: Subconference ID
     */
    public static final int MEETING_LIST_RESULT_FIELD_SUB_MEETINGID = 0x00000008;
    
    /**
     * Returned filter field: The conference status
     */
    public static final int MEETING_LIST_RESULT_FIELD_STATE = 0x00000010;    
    
    /**
     * Returned field filter: Conference duration
     */
    public static final int MEETING_LIST_RESULT_FIELD_LENGTH = 0x00000020;    
    
    /**
     * Returned field filter: time zone
     */
    public static final int MEETING_LIST_RESULT_FIELD_TIMEZONE = 0x00000040;    
    
    /**
     * Returned filter field: multimedia types of meetings
     */
    public static final int MEETING_LIST_RESULT_FIELD_MEDIA_TYPE = 0x00000100;     
    
    /**
     * Returned filtered fields: combined packet size
     */
    public static final int MEETING_LIST_RESULT_FIELD_TOTAL_SIZE = 0x00000200;
    
    /**
     * Returned filter field: account ID, refer to the ID information returned when login
     */
    public static final int MEETING_LIST_RESULT_FIELD_ACCOUNT_ID = 0x00000400;
    
    /**
     * Returned filter field: schedule organizers
     */
    public static final int MEETING_LIST_RESULT_FIELD_SCHEDULER_NAME = 0x00000080;

    // The returned result field
    private int resultField;

    // Whether ascending order
    private boolean isAscend;
    
    // Meeting inquiries filter criteria
    private List<ListMeetingCondition> conditionList;
    
    // Page number
    private int pageIndex;
    
    // There are qualified person per page
    private int pageSize; 
    
    // Whether search the meetings invited only the publishing people
    private boolean isIncludeInvitedMeeting;    
    
    /**
     * construction method
     * all parameters are required
     */
    public ListMeetingFilter(int resultField, boolean isAscend, List<ListMeetingCondition> conditionList, int pageIndex, int pageSize,
            boolean isIncludeInvitedMeeting) {
        // Bit mask of MEETING_LIST_RESULT_FIELD_* constants. The bits do not follow declaration
        // order: SCHEDULER_NAME is 0x80 and MEDIA_TYPE is 0x100. So START_TIME | SUBJECT |
        // SCHEDULER_NAME = 0x01 | 0x02 | 0x80 = 0x83.
        this.resultField = resultField;
        this.isAscend = isAscend;
        // The list reference is stored, not copied, so changes the caller makes to it afterwards
        // are seen by getConditionList; null and empty are both kept as passed.
        this.conditionList = conditionList;
        // pageIndex and pageSize get no range check, so zero or negative values are kept as
        // passed.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // Stored as passed; this class gives the flag no meaning of its own.
        this.isIncludeInvitedMeeting = isIncludeInvitedMeeting;
    }

    /**
     * Get the returned result fields
     * 
     * @return the returned result fields
     */
    protected int getResultField() {
        // Returns the mask unchanged; test a field with (getResultField() & constant) != 0.
        return resultField;
    }

    /**
     * Get the result of whether the ascending order
     * 
     * @return is true to ascending, false descending
     */
    protected boolean isAscend() {
        return isAscend;
    }

    /**
     * get page number
     * 
     * @return page number
     */
    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * get the number of the qualified person per page
     * 
     * @return the number of the qualified person per page
     */
    protected int getPageSize() {
        return pageSize;
    }

    /**
     * return whether to include the immediate publishing of the invited person conference
     * 
     * @return Whether to include the immediate publishing of the invited person conference
     */
    protected boolean isIncludeInvitedMeeting() {
        return isIncludeInvitedMeeting;
    }

    /**
     * get schedule query criteria
     * 
     * @return schedule query criteria
     */
    protected List<ListMeetingCondition> getConditionList() {
        // Returns the same list object given to the constructor, or null if null was passed.
        return conditionList;
    }
}
