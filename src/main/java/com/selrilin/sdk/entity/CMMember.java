/*
 * Represents a group member identified by member id. The id is the only field used by equals and
 * hashCode, so member lists such as CMGroup's find and remove entries by id regardless of nickname
 * or membership. The id, and the nickname when given, are set at construction; membership,
 * creation date and the approval flag are set afterwards.
 */
package com.selrilin.sdk.entity;

public class CMMember {
    public static final String MEMBERID = "memberId";
    public static final String MEMBERNICK = "memberNick";

    private String memberId;
    private String memberShip;
    private String creationDate;
    private String memberNick;
    private boolean needApprovalRequired;

    /**
     * With this constructor the nickname stays null, and CMGroup.getMembersString then prints it
     * as "null".
     */
    public CMMember(String userName) {
        super();
        this.memberId = userName;
    }

    public CMMember(String userName, String nickName) {
        super();
        this.memberId = userName;
        this.memberNick = nickName;
    }

    /**
     * Requires the exact same class; two members whose ids are both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        CMMember member = (CMMember) o;
        if (memberId == null) {
            if (member.memberId != null) return false;
        } else if (!memberId.equals(member.memberId))
            return false;
        return true;
    }

    /**
     * 获取群成员的创建时间
     *
     * @return
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * 获取群成员的ID
     *
     * @return
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * 获取群成员的昵称
     *
     * @return
     */
    public String getMemberNick() {
        return memberNick;
    }

    public String getMemberShip() {
        return memberShip;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (memberId == null ? 0 : memberId.hashCode());
        return result;
    }

    /**
     * 是否需要群主或管理员批准入群
     *
     * @return
     */
    public boolean isNeedApprovalRequired() {
        return needApprovalRequired;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setMemberShip(String memberShip) {
        this.memberShip = memberShip;
    }

    public void setNeedApprovalRequired(boolean needApprovalRequired) {
        this.needApprovalRequired = needApprovalRequired;
    }

}
