/*
 * Holds the settings for one paged terminal query: a bit mask of which terminal fields to return,
 * the sort direction, and the page number and page size. All four values are set once in the
 * constructor and never change afterwards. They are read back only through protected getters, so
 * only code in this package or subclasses can read them when building a request.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Scheduling authentication terminal to query quick conditions
 */
public class ListAuthTerminalFilter implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 5384470724768890082L;

    /**
     * Filter fields returned if you need to return the ID of the directory
     */
    public static final int MEETING_LIST_RESULT_FIELD_DIRENTORY_ID = 0x00000001;
    
    /**
     * The filter fields returned if you need to return the name of the directory
     */
    public static final int MEETING_LIST_RESULT_FIELD_DIRECTORY_NAME = 0x00000002;

    /**
     * Filter fields returned if you need to return the participant ID
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_ID = 0x00000004;

    /**
     * The filter field returned if you need to return the name of the participants
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_NAME = 0x00000008;
    
    /**
     * The filter fields returned if you need to return the participant type
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_TYPE = 0x00000010;

    /**
     * The filter fields returned if you need to return the total number of online phone number
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_PHONE = 0x00000020;

    /**
     * Filter fields returned if the total number of the respondent needs to return the mobile number
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_LEFTPHONE = 0x00000040;

    /**
     * Filter fields returned if the total number of guests need to return the card number
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_RIGHTPHONE = 0x00000080;

    /**
     * The filter fields returned if you need to return a description of the participants
     */
    public static final int MEETING_LIST_RESULT_FIELD_TERMINAL_DESCRIPTION= 0x00000100;
    
    // returned result fields
    private int resultField;
    
    // returned the result of whether the ascending order
    private boolean isAscend;
    
    // returned page number of the search results
    private int pageIndex;
    
    // returned the results per page of participants number
    private int pageSize;
    
    /**
     * construction method
     * all parameters are required
     */
    public ListAuthTerminalFilter(int resultField, boolean isAscend, int pageIndex, int pageSize) {
        // Stored as given: a bit mask made by OR-ing the MEETING_LIST_RESULT_FIELD_* constants,
        // each a distinct bit. For example, TERMINAL_ID | TERMINAL_PHONE = 0x04 | 0x20 = 0x24; no
        // bit is checked here.
        this.resultField = resultField;
        this.isAscend = isAscend;
        // pageIndex and pageSize get no range check, so zero or negative values are kept as
        // passed.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * get returned result fields
     */
    protected int getResultField() {
        // Returns the mask unchanged; a reader tests a field with (getResultField() & constant) !=
        // 0.
        return resultField;
    }

    /**
     * get returned result of whether the ascending order
     */
    protected boolean isAscend() {
        return isAscend;
    }

    /**
     * get returned page number of the search results
     */
    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * get returned results per page of participants number
     */
    protected int getPageSize() {
        // Returned exactly as given to the constructor.
        return pageSize;
    }
}
