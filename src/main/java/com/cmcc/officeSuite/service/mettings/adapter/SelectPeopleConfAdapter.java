package com.cmcc.officeSuite.service.mettings.adapter;

/**
 * 会议控制中选择参会人的适配器（会议控制页面只保留了它的引用）
 */
public class SelectPeopleConfAdapter {
}
