/*
 * Holds one progress record of a task: its description, progress value, ids and handle time. The
 * class is Serializable with a fixed version id and orders itself by schedule descending through
 * compareTo. Every other method is a plain getter or setter.
 */
package com.cmcc.officeSuite.service.more.bean;

import java.io.Serializable;

/**
 * 任务进度及记录实体
 */
public class ProcessBean implements Comparable<ProcessBean> ,Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 任务进度描述
     */
    private String handleContent;

    /**
     * 主任务ID
     */
    private int smallTaskHandleId;
    /**
     * 联系人手机号
     */
    private String shardId;
    /**
     * 进度
     */
    private int schedule;
    /**
     * 小任务处理信息ID
     */
    private int smallTaskHandleInfoId;
    /**
     * 处理时间
     */
    private long handleTime;

    public String getHandleContent()
    {
        return handleContent;
    }

    public void setHandleContent(String handleContent)
    {
        this.handleContent = handleContent;
    }

    public int getSmallTaskHandleId()
    {
        return smallTaskHandleId;
    }

    public void setSmallTaskHandleId(int smallTaskHandleId)
    {
        this.smallTaskHandleId = smallTaskHandleId;
    }

    public String getShardId()
    {
        return shardId;
    }

    public void setShardId(String shardId)
    {
        this.shardId = shardId;
    }

    public int getSchedule()
    {
        return schedule;
    }

    public void setSchedule(int schedule)
    {
        this.schedule = schedule;
    }

    public int getSmallTaskHandleInfoId()
    {
        return smallTaskHandleInfoId;
    }

    public void setSmallTaskHandleInfoId(int smallTaskHandleInfoId)
    {
        this.smallTaskHandleInfoId = smallTaskHandleInfoId;
    }

    public long getHandleTime()
    {
        return handleTime;
    }

    public void setHandleTime(long handleTime)
    {
        this.handleTime = handleTime;
    }

    @Override
    public int compareTo(ProcessBean another) {
        // Returns 1 when this schedule is lower, so higher progress sorts first. For example, 80
        // against 20 gives -1, placing 80 ahead, and equal schedules give 0. Using comparisons
        // instead of subtraction avoids overflow.
        return schedule<another.schedule?1:schedule==another.schedule?0:-1;
    }  
    
}
