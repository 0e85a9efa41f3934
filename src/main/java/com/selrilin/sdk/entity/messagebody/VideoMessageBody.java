/*
 * Video message body adding a duration plus server and local thumbnail locations to the
 * FileMessageBody fields. The file constructor fills path, name and length from a local file. The
 * server constructor takes name, video URI, thumbnail URL and length instead, leaving both local
 * paths null until the setters supply them. getContent returns the local video path.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;

import java.io.File;

/**
 * 视频消息，发送和接收的区别：
 * <p> 发送：本地文件存在
 * <p> 接收：本地文件地址为空，原始文件名和长度不空
 */
public class VideoMessageBody extends FileMessageBody
{

    /**
     * 原始服务器缩率图地址
     */
    private String thumbnailUrl;

    /**
     * Set only through setLocalThumbnailPath; neither constructor fills it.
     */
    private String localThumbnailPath;

    /**
     * 视频时长
     */
    private int duration = -1;

    /**
     * 由本地文件创建，文件路径见{@link #getLocalPath()}
     * 其他情况使用 {@link #getOriginalUri()}, {@link #getLocalThumbnailPath()}, {@link #getThumbnailUrl()}
     *
     * @param localfile 文件
     * @param duration  时长
     */
    public VideoMessageBody(File localfile, int duration) {
        // With a null file the duration is still stored, while the file fields stay at their
        // defaults.
        if (localfile != null) {
            this.localPath = localfile.getAbsolutePath();

            this.fileName = localfile.getName();
            this.fileLength = localfile.length();
        }

        this.duration = duration;
    }

    /**
     * {@link #getContent()}
     * @param thumbnailUrl 服务器缩率图地址
     * @param duration     视频时长
     */
    public VideoMessageBody(String fileName, String vidoeURI, String thumbnailUrl, long fileLength, int duration) {
        // Unlike the audio and voice mail server constructors, this one also takes the file
        // length.
        this.fileName = fileName;
        this.originalUri = vidoeURI;
        this.thumbnailUrl = thumbnailUrl;
        this.fileLength = fileLength;
        this.duration = duration;
    }

    /**
     * 获得创建消息时视频的时长
     * @return
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * 获得视频缩略图的本地路径
     * @return
     */
    public String getLocalThumbnailPath() {
        return this.localThumbnailPath;
    }

    /**
     * 获得文件服务器返回的视频缩略图地址
     * @return
     */
    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLocalThumbnailPath(String path) {
        this.localThumbnailPath = path;
    }

    public void setThumbnailUrl(String serverThumbNailPath) {
        this.thumbnailUrl = serverThumbNailPath;
    }

    /**
     * 返回视频的本地路径
     *
     * @return
     */
    @Override
    public String getContent() {
        // A body made by the server constructor returns null here until setLocalPath is called.
        return this.getLocalPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
