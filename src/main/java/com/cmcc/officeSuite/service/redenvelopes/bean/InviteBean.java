/*
 * Describes one invitation to log in. It records who invited (name, mobile and id), which number
 * was invited, the invitation's key, and whether its red envelope was collected, plus a flag
 * marking the entry as selected. It implements Serializable so it can pass through Java
 * serialization. Every field, including the selection flag, is non-transient and so is written
 * along with the rest.
 */
package com.cmcc.officeSuite.service.redenvelopes.bean;

import java.io.Serializable;

public class InviteBean implements Serializable
{

    /**
     * A fixed version id keeps instances serialized earlier readable after compatible edits.
     * Without it, the id would be computed from the class shape and would change with it.
     */
    private static final long serialVersionUID = 1L;

    private String landingMobile; // 被邀请人号码

    private String invaterName; // 邀请人姓名

    private int invateLandingId; // 邀请登录主键ID

    private int status; // 红包是否领取

    private String invaterMobile; // 邀请人号码

    /**
     * This is the inviter's id as a String, unlike the numeric invateLandingId.
     */
    private String invaterId;

    // 是否选中
    private boolean isChecked;

    public String getLandingMobile()
    {
        return landingMobile;
    }

    public void setLandingMobile(String landingMobile)
    {
        this.landingMobile = landingMobile;
    }

    public String getInvaterName()
    {
        return invaterName;
    }

    public void setInvaterName(String invaterName)
    {
        this.invaterName = invaterName;
    }

    public int getInvateLandingId()
    {
        return invateLandingId;
    }

    public void setInvateLandingId(int invateLandingId)
    {
        this.invateLandingId = invateLandingId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getInvaterMobile()
    {
        return invaterMobile;
    }

    public void setInvaterMobile(String invaterMobile)
    {
        this.invaterMobile = invaterMobile;
    }

    public String getInvaterId()
    {
        return invaterId;
    }

    public void setInvaterId(String invaterId)
    {
        this.invaterId = invaterId;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

}
