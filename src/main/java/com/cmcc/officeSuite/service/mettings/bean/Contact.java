package com.cmcc.officeSuite.service.mettings.bean;

/**
 * 会议控制中可选的参会人
 */
public class Contact {

    /** 是否被选中 */
    public boolean check;
}
