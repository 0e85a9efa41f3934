/*
 * Carries one red envelope for the lists in the adapters: its id, size, times, status, type, the
 * people and numbers involved, plus a sort key and a selection flag. It is a mutable holder with
 * plain getters and setters. Its only logic is compareTo, which orders envelopes by leave in
 * ascending order. The adapters read type for the label, quota for the size, handlerTime and
 * validityPeriod for the dates, and status to tell expired from used. They also read giverName and
 * donationName for the giver and recipient lines, and isSend for the selection icon.
 */
package com.cmcc.officeSuite.service.redenvelopes.bean;

public class RedEnvelopesBean implements Comparable<RedEnvelopesBean>
{
    private int readBagId; // 红包Id

    /**
     * The adapters show this number with an M suffix, such as 50M.
     */
    private int quota; // 红包大小

    /**
     * handlerTime and validityPeriod are longs and are only turned into text through
     * TimeUtil.convertTime2Date.
     */
    private long handlerTime; // 获取时间

    private int status; // 红包状态，4为已过期

    private String mobile; // 号码

    private String ownerMobile; // 领取人号码

    private String giverMobile; // 赠送人号码

    private long validityPeriod; // 有效期截止时间

    /**
     * Besides the three listed here, the adapters also label types 4, 5 and 6. When unset, the
     * field is 0, which none of them maps to a specific label.
     */
    private int type; // 红包类型 1，首次登录 2,用户邀请 3,转赠红包

    private String signCode; // 云签名

    private String companyId; // 公司ID

    private String name; // 员工姓名

    private int chartsId; // 排行榜ID

    private String employeeId; // 员工Id

    private String donationName; // 转赠用户姓名

    /**
     * compareTo orders by this value alone, so two envelopes with equal leave compare as 0 even
     * when every other field differs.
     */
    private int leave; // 排序依据

    private String giverName; // 赠送者的姓名

    private int count;

    /**
     * SendRedenvelopesAdapter only reads this, drawing the checked icon when it is true and the
     * unchecked one otherwise.
     */
    private boolean isSend; // 转赠用户是否选中
    
    public int getReadBagId()
    {
        return readBagId;
    }

    public void setReadBagId(int readBagId)
    {
        this.readBagId = readBagId;
    }

    public int getQuota()
    {
        return quota;
    }

    public void setQuota(int quota)
    {
        this.quota = quota;
    }

    public long getHandlerTime()
    {
        return handlerTime;
    }

    public void setHandlerTime(long handlerTime)
    {
        this.handlerTime = handlerTime;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getOwnerMobile()
    {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile)
    {
        this.ownerMobile = ownerMobile;
    }

    public String getGiverMobile()
    {
        return giverMobile;
    }

    public void setGiverMobile(String giverMobile)
    {
        this.giverMobile = giverMobile;
    }

    public long getValidityPeriod()
    {
        return validityPeriod;
    }

    public void setValidityPeriod(long validityPeriod)
    {
        this.validityPeriod = validityPeriod;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getSignCode()
    {
        return signCode;
    }

    public void setSignCode(String signCode)
    {
        this.signCode = signCode;
    }

    public String getDonationName()
    {
        return donationName;
    }

    public void setDonationName(String donationName)
    {
        this.donationName = donationName;
    }

    public String getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }

    public int getLeave()
    {
        return leave;
    }

    public void setLeave(int leave)
    {
        this.leave = leave;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getChartsId()
    {
        return chartsId;
    }

    public void setChartsId(int chartsId)
    {
        this.chartsId = chartsId;
    }

    public String getEmployeeId()
    {
        return employeeId;
    }

    public void setEmployeeId(String employeeId)
    {
        this.employeeId = employeeId;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
    
    public String getGiverName()
    {
        return giverName;
    }

    public void setGiverName(String giverName)
    {
        this.giverName = giverName;
    }

    public boolean isSend()
    {
        return isSend;
    }

    public void setSend(boolean isSend)
    {
        this.isSend = isSend;
    }

    @Override
    public int compareTo(RedEnvelopesBean another)
    {
        // It compares instead of subtracting, so the sign stays right even for extreme values.
        // Leave 2 against 7 gives -1, 7 against 2 gives 1, and equal values give 0, so
        // Collections.sort puts lower leave first.
        return leave > another.getLeave() ? 1 : (leave == another.getLeave() ? 0 : -1);
    }

}
