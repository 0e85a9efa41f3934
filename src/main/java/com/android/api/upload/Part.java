/*
 * Holds one file of an upload task: its local path and name, the server path once known, total and
 * sent byte counts, and a state using AbstractUploadTask's constants. The parent task sums these
 * counts for progress and reads the states to decide whether the whole task is over, failed or
 * finished.
 */
package com.android.api.upload;

import java.io.Serializable;

/**
 * <Description> 数据保存类 <br>
 */
public class Part implements Serializable {

    /**
     * 父级任务
     */
    private AbstractUploadTask resource = null;
    /**
     * 当前资源总的大小
     */
    private long size = -1;
    /**
     * 当前上传的大小
     */
    private long curLength = 0;
    /** 当前任务所处的状态 */
    private int state = -1;

    private String filePath;
    private String serverPath = "";
    private String fileName;

    public Part(AbstractUploadTask resource, String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.resource = resource;
    }

    /**
     * Leaves resource null until setResource links it to a task.
     */
    public Part(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public boolean isPartFinished() {
        // Both defaults make this true before setSize is called, since 0 >= -1.
        return (curLength >= size);
    }

    public String getServerPaht() {
        return serverPath;
    }

    public void setServerPaht(String serverPaht) {
        this.serverPath = serverPaht;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Path and size run together with no separator, e.g. Part[path:/a.jpgsize:10|].
        builder.append("Part[").append("path:" + filePath).append("size:" + size + "|").append("]");
        return builder.toString();
    }

    public long getSize() {
        return size;
    }

    public long getCurLength() {
        return curLength;
    }

    public void setCurLength(long curLength) {
        this.curLength = curLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public AbstractUploadTask getResource() {
        return resource;
    }

    public void setResource(AbstractUploadTask resource) {
        this.resource = resource;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void reset() {
        // Afterwards curLength is -1, so isPartFinished is false once a real size is set. The
        // parent's progress sums also drop by one until new progress arrives.
        curLength = -1;
        state = -1;
    }
}
