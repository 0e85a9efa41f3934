/*
 * A serializable bean for one red packet grab activity. It holds the activity id, a ranking
 * number, who started it, the total and remaining size, a status code and the creation time.
 * Values move in and out only through plain getters and setters that have no checks.
 */
package com.cmcc.officeSuite.service.redenvelopes.bean;

import java.io.Serializable;

/**
 * 抢红包活动：发起人、红包总大小、未抢大小、状态和发起时间
 */
public class FlowRedBagCatchEmployeeBean implements Serializable
{
    /**
     * The value stays fixed, so instances serialized before a compatible change to the class still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int redBagCatchEmployeeId;  // 抢红包活动Id

    private int orderNum;  // 排行榜

    private String fEmployeeId;  // 发起人员工Id

    private String fMobile;  // 发起人手机号

    private String name;  // 发起人

    private int count;  // 红包总大小(MB)

    private int notUserCount;  // 未抢大小(MB)

    private int status;  // 状态

    private long createTime;  // 发起时间

    public int getRedBagCatchEmployeeId()
    {
        return redBagCatchEmployeeId;
    }

    public void setRedBagCatchEmployeeId(int redBagCatchEmployeeId)
    {
        this.redBagCatchEmployeeId = redBagCatchEmployeeId;
    }

    public int getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(int orderNum)
    {
        this.orderNum = orderNum;
    }

    /**
     * The accessor name keeps the lowercase f from the field, so reflection-based tools see the
     * property as fEmployeeId. Renaming the accessor changes that property name.
     */
    public String getfEmployeeId()
    {
        return fEmployeeId;
    }

    public void setfEmployeeId(String fEmployeeId)
    {
        this.fEmployeeId = fEmployeeId;
    }

    public String getfMobile()
    {
        return fMobile;
    }

    public void setfMobile(String fMobile)
    {
        this.fMobile = fMobile;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getNotUserCount()
    {
        return notUserCount;
    }

    public void setNotUserCount(int notUserCount)
    {
        this.notUserCount = notUserCount;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }
}
