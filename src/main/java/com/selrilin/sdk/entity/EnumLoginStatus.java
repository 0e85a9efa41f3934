/*
 * ordinal() follows declaration order, from STATE_NONE at 0 to STATE_STANDBY at 3.
 */
package com.selrilin.sdk.entity;

/**
 * 登录状态：未登录、登录中、已登录、连接断开待重连
 */
public enum EnumLoginStatus {
    STATE_NONE, STATE_LOGINING, STATE_LOGINED, STATE_STANDBY
}
