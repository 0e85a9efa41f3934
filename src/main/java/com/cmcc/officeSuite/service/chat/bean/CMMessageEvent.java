/*
 * Wraps a single CMMessage as an event object; the constructor sets it and getCmMessage reads it
 * back.
 */
package com.cmcc.officeSuite.service.chat.bean;

import com.selrilin.sdk.entity.CMMessage;

public class CMMessageEvent {

    private CMMessage cmMessage;

    public CMMessageEvent(CMMessage cmMessage) {
        this.cmMessage = cmMessage;
    }

    public CMMessage getCmMessage() {
        return this.cmMessage;
    }
}
