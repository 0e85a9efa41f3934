/*
 * Describes one filter term for a meeting list query: a key from
 * MEETING_LIST_CONDITION_KEY_TYPE_*, a string value and a comparison from MEETING_MATCH_TYPE_*.
 * ListMeetingFilter holds a list of these. The values are fixed at construction and read back only
 * through protected getters inside the package.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Scheduling id query conditions
 */
public class ListMeetingCondition implements Serializable {

    /**
     * Filter based meeting ID
     */
    public static final int MEETING_LIST_CONDITION_KEY_TYPE_MEETINGID = 0;
    
    /**
     * Filter based conference subject
     */
    public static final int MEETING_LIST_CONDITION_KEY_TYPE_SUBJECT = 1;
    
    /**
     * Filter according to the state of conference
     */
    public static final int MEETING_LIST_CONDITION_KEY_TYPE_STATE = 2;
    
    /**
     * Filter according to the meeting start time
     */
    public static final int MEETING_LIST_CONDITION_KEY_TYPE_START_TIME = 3;
    
    /**
     * Filter based on the organizer 
     */
    public static final int MEETING_LIST_CONDITION_KEY_TYPE_SCHEDULER_NAME = 4;
    
    /**
     * equality matching
     */
    public static final int MEETING_MATCH_TYPE_EQUAL = 0;    
    
    /**
     * inequality matching
     */
    public static final int MEETING_MATCH_TYPE_UNEQUAL = 1;
    
    /**
     * no fewer than
     */
    public static final int MEETING_MATCH_TYPE_MORE = 2;
    
    /**
     * no more than
     */
    public static final int MEETING_MATCH_TYPE_LESS = 3;  
    
    /**
     * Fuzzy matching
     */
    public static final int MEETING_MATCH_TYPE_LIKE = 4;      
    
    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 6384253911295716767L;

    // Metadata Code Value
    private int key;
    
    // Value
    private String value;
    
    // Match pattern
    private int matchType;
        
    /**
     * construction method
     * all parameters are required
     */
    public ListMeetingCondition(int key, String value, int matchType) {
        // Neither key nor matchType is checked against the constants. For example, key 1 (SUBJECT)
        // with matchType 4 (LIKE) and the value "weekly" is stored as three plain fields.
        this.key = key;
        // The value is always a string, even for time or state keys.
        this.value = value;        
        this.matchType = matchType;
    }

    /**
     * Get the match pattern
     * 
     * @return match pattern
     */
    protected int getMatchType() {
        // The range is 0 to 4 when the MEETING_MATCH_TYPE_* constants are used, but any int passed
        // in comes back.
        return matchType;
    }

    /**
     * Get Metadata Values
     * 
     * @return Metadata Codes
     */
    protected int getKey() {
        return key;
    }

    /**
     * Get value
     * 
     * @return value
     */
    protected String getValue() {
        // Returned exactly as given, including null.
        return value;
    }
    
    

}
