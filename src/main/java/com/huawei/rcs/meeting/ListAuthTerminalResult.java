/*
 * Carries one page of a terminal query result: where the page sits, four navigation flags and the
 * list of ListAuthTerminalResultInfo entries. Instances are filled only inside the package,
 * through the protected constructors or setters. Callers outside see them read-only through the
 * public getters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * Scheduling authentication terminal to query the results
 */
public class ListAuthTerminalResult implements Serializable {

    private static final long serialVersionUID = 6587242505681797403L;

    // The current page number
    private int index;

    // The total number of pages
    private int total;
    
    // Whether a page
    private boolean hasPrev;

    // There are no next page
    private boolean hasNext;

    // First page yes
    private boolean hasFirst;

    // Is the last page
    private boolean hasLast;

    // Results Information
    private List<ListAuthTerminalResultInfo> resultInfoList;

    /**
     * Leaves the numbers at 0, the flags false and the list null until the setters fill them.
     */
    protected ListAuthTerminalResult() {
    }

    protected ListAuthTerminalResult(int index, int total, boolean hasPrev, boolean hasNext, boolean hasFirst,
            boolean hasLast, List<ListAuthTerminalResultInfo> resultInfoList) {
        this.index = index;
        this.total = total;
        this.hasPrev = hasPrev;
        this.hasNext = hasNext;
        this.hasFirst = hasFirst;
        this.hasLast = hasLast;
        // The list reference is stored, not copied, so later changes to that list show through
        // getResultInfoList.
        this.resultInfoList = resultInfoList;
    }

    public int getIndex() {
        return index;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    protected void setTotal(int total) {
        this.total = total;
    }

    public boolean hasPrev() {
        return hasPrev;
    }

    /**
     * The parameter name differs from the other setters, but it sets hasPrev the same way.
     */
    protected void setHasPrev(boolean prev) {
        this.hasPrev = prev;
    }

    public boolean hasNext() {
        return hasNext;
    }

    protected void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean hasFirst() {
        return hasFirst;
    }

    protected void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean hasLast() {
        return hasLast;
    }

    protected void setHasLast(boolean hasLast) {
        this.hasLast = hasLast;
    }

    /**
     * Null when the no-arg constructor was used and no list was set afterwards.
     */
    public List<ListAuthTerminalResultInfo> getResultInfoList() {
        return resultInfoList;
    }

    /**
     * The only way to replace the list after construction; the name differs from its getter.
     */
    protected void setListAuthTerminalResultInfo(List<ListAuthTerminalResultInfo> resultInfoList) {
        this.resultInfoList = resultInfoList;
    }
}
