/*
 * Holds one record of a flow red bag being caught: which catch and which bag, the catcher's rank,
 * the amount, the time, the name, the employee id, the status and the photo value. It is a plain
 * mutable holder with a getter and setter per field and no logic. The setters store whatever they
 * are given, without checks. The int and long fields read 0 and the Strings read null until they
 * are set. Unlike InviteBean, it does not implement Serializable, so Java serialization rejects
 * it.
 */
package com.cmcc.officeSuite.service.redenvelopes.bean;

public class FlowRedBagCatchBean
{
    private int flowRedBagCatchId;  // 流量领取ID
    
    private int redBagId;   // 流量红包Id
    
    private int orderNum;   // 排行榜
   
    private int quota;  // 领取红包
    
    private long catchTime;  // 领取时间
    
    private String catcherName;  // 领取人
    
    private String employeeId;  // 员工Id
    
    private int status;   // 领取状态
    
    private String photoUir;   // 员工头像

    public int getFlowRedBagCatchId()
    {
        return flowRedBagCatchId;
    }

    public void setFlowRedBagCatchId(int flowRedBagCatchId)
    {
        this.flowRedBagCatchId = flowRedBagCatchId;
    }

    public int getRedBagId()
    {
        return redBagId;
    }

    public void setRedBagId(int redBagId)
    {
        this.redBagId = redBagId;
    }

    public int getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(int orderNum)
    {
        this.orderNum = orderNum;
    }

    public int getQuota()
    {
        return quota;
    }

    public void setQuota(int quota)
    {
        this.quota = quota;
    }

    public long getCatchTime()
    {
        return catchTime;
    }

    public void setCatchTime(long catchTime)
    {
        this.catchTime = catchTime;
    }

    public String getCatcherName()
    {
        return catcherName;
    }

    public void setCatcherName(String catcherName)
    {
        this.catcherName = catcherName;
    }

    public String getEmployeeId()
    {
        return employeeId;
    }

    public void setEmployeeId(String employeeId)
    {
        this.employeeId = employeeId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getPhotoUir()
    {
        return photoUir;
    }

    public void setPhotoUir(String photoUir)
    {
        this.photoUir = photoUir;
    }
    
    
}
