/*
 * Plain record of one message: its sender, recipient, time and read flag.
 */
package com.cmcc.officeSuite.service.cm.bean;

public class MessageBean {
    public int id;
    public String name;
    public long time;
    public int is_read;
    public String from;
    public String to;
    public int sendOrRecv;// 0:发送消息;1:接收消息
}
