/*
 * Carries one announcement send flag, fixed at construction and only readable afterwards.
 */
package com.cmcc.officeSuite.service.ann.bean;

/**
 * 公告状态
 */
public class StatusEvent {
    private boolean isSend;

    public StatusEvent(boolean isSend){
        this.isSend = isSend;
    }

    public boolean getIsSend(){
        return this.isSend;
    }
}
