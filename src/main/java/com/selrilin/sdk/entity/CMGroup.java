/*
 * Holds a group chat record that also implements the packet extension interface, with element "x"
 * and namespace "roomcreated". It keeps the id, name, description, creation date, owner, a mute
 * flag, a member cap and a member list that is created lazily. equals and hashCode use the group
 * id alone. Members go in through addMember, either singly or through addMembers, and addMember
 * creates the list on first use. getMembersString joins the members' display names with a
 * caller-given separator.
 */
package com.selrilin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class CMGroup implements PacketExtension {


    public static final String NAMESPACE = "roomcreated";
    public static final String ELEMENT = "x";


    private String groupId;
    private String groupName;
    private String groupDesc;
    /**
     * This is the default member cap. In this class it is only stored and returned; addMember does
     * not consult it.
     */
    private int maxNumbers = 100;
    private String creationDate;
    private String actor; // 群主
    /**
     * Stays null until the first addMember or setMembers call; getMembersCount and
     * getMembersString treat null as an empty group.
     */
    private List<CMMember> members;
    private boolean mute = false; // 是否屏蔽群消息

    public CMGroup() {
        super();
    }

    public CMGroup(String groupId, String groupName) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public CMGroup(String groupId, String groupName, boolean isMute) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
        this.mute = isMute;
    }

    /**
     * 添加一个群成员
     *
     * @param member
     */
    public void addMember(CMMember member) {
        // Creates the list lazily, so a group built by any constructor has no list until a member
        // is added. Duplicates are not filtered, so adding the same member twice stores it twice.
        if (this.members == null) {
            this.members = new ArrayList<CMMember>();
        }
        this.members.add(member);
    }

    /**
     * 批量添加群成员
     *
     * @param members
     */
    public void addMembers(List<CMMember> members) {
        // A null or empty argument leaves the members untouched, and the field stays null if it
        // was null.
        if (members != null && members.size() >= 1) {
            for (CMMember member : members) {
                addMember(member);
            }
        }
    }

    /**
     * Requires the exact same class; two groups whose ids are both null are equal.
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

        CMGroup cmGroup = (CMGroup) o;
        if (groupId == null) {
            if (cmGroup.groupId != null) return false;
        } else if (!groupId.equals(cmGroup.groupId))
            return false;
        return true;

    }

    /**
     * 获取群主
     *
     * @return
     */
    public String getActor() {
        return actor;
    }

    /**
     * 获取群创建时间
     *
     * @return
     */
    public String getCreationDate() {
        return creationDate;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    /**
     * 获取群描述
     *
     * @return
     */
    public String getGroupDesc() {
        return groupDesc;
    }

    /**
     * 获取群ID
     *
     * @return
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 获取群名称
     *
     * @return
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * 获取群最大成员上限
     *
     * @return
     */
    public int getMaxNumbers() {
        return maxNumbers;
    }

    /**
     * 获取群成员对象列表
     *
     * @return
     */
    public List<CMMember> getMembers() {
        return members;
    }

    /**
     * 获取群成员个数
     *
     * @return
     */
    public int getMembersCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * 获取群成员昵称列表,中间以参数sp隔开
     *
     * @param sp 中间分割符
     * @return
     */
    public String getMembersString(String sp) {
        // Returning early for a null or empty list also keeps the trailing-character trim below
        // from running on an empty builder.
        if (members == null || members.size() <= 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (CMMember cmm : members) {
                // Two reserved member ids get fixed display names. Every other member contributes
                // getMemberNick, which shows up as "null" when no nickname was set. A member with
                // a null id throws NullPointerException here.
                if (cmm.getMemberId().equals("default_user_1")) {
                    sb.append("小小");
                } else if (cmm.getMemberId().equals("default_user_2")) {
                    sb.append("溪溪");
                } else {
                    sb.append(cmm.getMemberNick());
                }
                sb.append(sp);
            }
            // Removes the last character, which is the final separator when sp is a single
            // character. For example, members Ann and Bo with sp "," build "Ann,Bo," and this step
            // turns it into "Ann,Bo".
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (groupId == null ? 0 : groupId.hashCode());
        return result;
    }

    /**
     * 是否屏蔽群消息
     *
     * @return
     */
    public boolean isMute() {
        return mute;
    }

    /**
     * 删除一个群成员
     *
     * @param member
     */
    public void removeMember(CMMember member) {
        if (this.members != null) {
            // List.remove relies on CMMember.equals, so any member object with the same id removes
            // the first matching entry.
            this.members.remove(member);
        }
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMaxNumbers(int maxNumbers) {
        this.maxNumbers = maxNumbers;
    }

    public void setMembers(List<CMMember> members) {
        this.members = members;
    }

    /**
     * 设置群屏蔽状态
     *
     * @param mute
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public CharSequence toXML() {
        return null;
    }


}
