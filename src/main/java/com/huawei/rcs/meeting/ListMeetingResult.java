/*
 * Carries one page of a meeting query result: the current page number, the total number of pages,
 * four navigation flags and the list of ListMeetingResultInfo entries. Values are set only inside
 * the package, through the protected constructors or setters. Callers outside read them through
 * the public getters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * Scheduling query result
 */
public class ListMeetingResult implements Serializable {

    /**
     * Same value as in ListAuthTerminalResult; the two classes are separate types, so their
     * serialized forms do not mix.
     */
    private static final long serialVersionUID = 6587242505681797403L;

    // The current page number
    private int index;

    // Total page number
    private int total;
    
    // Whether the previous page
    private boolean hasPrev;

    // There are no next page
    private boolean hasNext;

    // First page yes
    private boolean hasFirst;

    // Is the last page
    private boolean hasLast;

    // Results Information
    private List<ListMeetingResultInfo> resultInfoList;

    /**
     * Leaves the numbers at 0, the flags false and the list null until the setters fill them.
     */
    protected ListMeetingResult() {
    }

    /**
     * Parameter names are short forms: prev, next, first and last map to hasPrev, hasNext,
     * hasFirst and hasLast in that order.
     */
    protected ListMeetingResult(int index, int total, boolean prev, boolean next, boolean first, boolean last,
            List<ListMeetingResultInfo> info) {
        this.index = index;
        this.total = total;
        this.hasPrev = prev;
        this.hasNext = next;
        this.hasFirst = first;
        this.hasLast = last;
        // The list reference is stored, not copied, so later changes to it show through
        // getResultInfoList.
        this.resultInfoList = info;
    }

    /**
     * Get the current page number
     * 
     * @return the current page number
     */
    public int getIndex() {
        // Returned as set; this class derives none of the flags from index and total.
        return index;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    /**
     * Get the total page number
     * 
     * @return the total page number
     */    
    public int getTotal() {
        return total;
    }

    protected void setTotal(int total) {
        this.total = total;
    }

    /**
     * Whether to check previous page
     * 
     * @return is true need to be previous page, otherwise, false is not a previous page
     */
    public boolean hasPrev() {
        return hasPrev;
    }

    protected void setHasPrev(boolean prev) {
        this.hasPrev = prev;
    }

    /**
     * Get the next page
     * 
     * @return is true need the next page, otherwise, false is not a next page
     */
    public boolean hasNext() {
        return hasNext;
    }

    protected void setHasNext(boolean next) {
        this.hasNext = next;
    }

    /**
     * Get the first page or not 
     * 
     * @return return is true for the first page, otherwise, false is not the first page
     */
    public boolean hasFirst() {
        // A flag stored separately from index; nothing here keeps the two consistent.
        return hasFirst;
    }

    protected void setHasFirst(boolean first) {
        this.hasFirst = first;
    }

    /**
     * 是否最后一页
     * 
     * @return return is true for the last page, otherwise, false is not the last page
     */
    public boolean hasLast() {
        return hasLast;
    }

    protected void setHasLast(boolean last) {
        this.hasLast = last;
    }

    /**
     * Get scheduling query result
     * 
     * @return schedule query result
     */
    public List<ListMeetingResultInfo> getResultInfoList() {
        // Null when the no-arg constructor was used and the list was never set.
        return resultInfoList;
    }

    /**
     * The only way to replace the list after construction; the name differs from its getter.
     */
    protected void setListMeetingResultInfo(List<ListMeetingResultInfo> info) {
        this.resultInfoList = info;
    }
}
