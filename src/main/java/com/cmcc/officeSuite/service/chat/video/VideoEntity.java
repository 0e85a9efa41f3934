/*
 * Plain data holder for one video's ID, title, size, duration and file path.
 */
package com.cmcc.officeSuite.service.chat.video;

public class VideoEntity {
    public int ID;
    /** 视频标题 */
    public String title;
    /** 视频文件大小 */
    public int size;
    /** 视频播放时间 */
    public int duration;
    public  String filePath;
}
