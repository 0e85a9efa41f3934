/*
 * Holds one conference participant as a PeerInfo built from a number, plus an int status. The
 * class constants name the status values, and with no setters both values stay as constructed.
 */
package com.huawei.rcs.call;

import com.huawei.rcs.common.PeerInfo;

import java.io.Serializable;

public class ConfParticipant implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Invite终端状态:空闲
     */
    public static final int CALL_CONF_PTPT_STATUS_IDLE = 0;

    /**
     * Invite终端状态:邀请中
     */
    public static final int CALL_CONF_PTPT_STATUS_INVITING = 2;

    /**
     * Invite终端状态:已连接
     */
    public static final int CALL_CONF_PTPT_STATUS_CONNECTED = 4;

    /**
     * Invite终端状态:已断开
     */
    public static final int CALL_CONF_PTPT_STATUS_DISCONNECTED = 5;

    /**
     * Invite终端状态:剔除中
     */
    public static final int CALL_CONF_PTPT_STATUS_KICKING = 6;

    /**
     * Invite终端状态抽样边界值
     */
    public static final int CALL_CONF_PTPT_STATUS_BUTT = 7;

    private PeerInfo peerInfo;
    private int status;

    /**
     * The status is stored as given with no check against the constants, so values such as 1, 3 or
     * BUTT itself are kept unchanged.
     */
    public ConfParticipant(String number, int status) {
        this.peerInfo = new PeerInfo(number);
        this.status = status;
    }

    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    public int getStatus() {
        return status;
    }

}
