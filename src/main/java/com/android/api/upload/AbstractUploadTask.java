/*
 * Tracks one upload job made of file Parts plus an optional text body. buildParts creates parts
 * from local paths, each linked back to this task. Part sizes and current lengths feed
 * getTotalSize, getCurLength and getUploadedSize. setState, isTaskOver, isTaskFailed and
 * updateTaskFinished derive the task's outcome from the parts' states, and tasks sort in
 * descending order of their inspection time string.
 */
package com.android.api.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * <Description> 数据保存类 <br>
 */
public class AbstractUploadTask implements Serializable, Comparable<AbstractUploadTask> {

    /**
     * 上传失败重传次数
     */
    public static final int RETRY_COUNT = 10;
    // 数字量越大，进度越大
    public static final int STATE_STARTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_FAILED = 5;

    private static final String TAG = "AbstractUploadTask";
    public static final int UPLOAD_TYPE_FENXIAO = 0;
    public static final int UPLOAD_TYPE_SEC_CHENLIE = 1;
    public static final int UPLOAD_TYPE_SHOUYIN = 2;
    public static final int UPLOAD_TYPE_EA_CHENLIE = 3;
    public static final int UPLOAD_TYPE_EA_CUXIAO = 4;

    public static final int UPLOAD_TYPE_EA_SHOW = 5;

    private String inspectionTimeStr;
    private int retry = RETRY_COUNT;
    private int type = -1;
    private boolean isTextFinished = false; // 是否完成上传文本
    protected String uuid = null;

    protected int state = -1;
    private boolean isFinished = false;
    protected long size = -1;
    protected long uploadedSize = 0;
    // 上次上传的文件大小，如果文本上传完成，这里需要重新设置
    private long lastUploadedSize = 0;

    /**
     * Empty at first, so the all-parts checks below succeed vacuously until buildParts or setParts
     * fills it.
     */
    protected ArrayList<Part> parts = new ArrayList<Part>();

    public String getInspectionTimeStr() {
        return inspectionTimeStr;
    }

    public void setInspectionTimeStr(String inspectionTimeStr) {
        this.inspectionTimeStr = inspectionTimeStr;
    }

    private ArrayList<String> serverPaths;

    /** 上传到服务器保存后的uuid */
    protected String storeName;
    /** 上传到服务器保存后的id */
    protected String storeId;
    /** 组的上传文本部分 */
    protected String uploadText;
    /** 存储城市 */
    protected String storeCity;
    /** 真实服务器上传需要到文本 */
    private String memo;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    protected String getTaskName() {
        return "";
    }

    protected String getProgress() {

        return "";
    }

    protected String buildParams() {

        return "";
    }

    public void addServerPaths(String path) {
        // Created lazily, so getServerPaths returns null until a path is added or a list is set.
        if (serverPaths == null) {
            serverPaths = new ArrayList<String>();
        }
        serverPaths.add(path);
    }

    public ArrayList<String> getServerPaths() {
        return serverPaths;
    }

    public void setServerPaths(ArrayList<String> serverPaths) {
        this.serverPaths = serverPaths;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * 获取当然上传进度
     * 
     * @return
     */
    public long getCurLength() {
        // Sums the bytes sent so far across all parts; the result is 0 when parts is null or
        // empty.
        long len = 0;
        if (parts != null) {
            for (Part p : parts) {
                len += p.getCurLength();
            }
            return len;
        }
        return len;
    }

    public AbstractUploadTask() {
        this.uuid = UUID.randomUUID().toString();
    }

    public AbstractUploadTask(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取资源总长度
     * 
     * @return
     */
    public long getTotalSize() {
        // With parts, returns progressStrategy of the sum of part sizes, where a part still at
        // size -1 subtracts one. Without parts, returns the byte length of uploadText in the
        // platform default charset, or 0 when it is null or empty.
        if (parts != null && parts.size() > 0) {
            long totalLength = 0;
            for (Part p : parts) {
                totalLength += p.getSize();
            }

            return progressStrategy(totalLength);
        } else {
            long textSize = 0;
            if (!TextUtils.isEmpty(uploadText)) {
                byte[] data = uploadText.getBytes();
                textSize = data.length;
            }
            return textSize;
        }
    }

    /**
     * 显示的时候资源计算文本占比为 n = 5%
     * 
     * @param totalLength
     * @return
     */
    public static long progressStrategy(long totalLength) {
        // Inflates the file total so it is 95% of the shown total, leaving 5% for the text: 950
        // gives 5*950/95 + 950 = 1000. Integer division truncates, so 100 gives 500/95 = 5 and a
        // result of 105.
        totalLength = 5 * totalLength / (100 - TEXT_PER) + totalLength;
        return totalLength;
    }

    public static final int TEXT_PER = 5;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(ArrayList<Part> parts) {
        this.parts = parts;
    }

    /****************** 监控模块 ***************************/

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // States 0 to 3 are stored at once. Finished or failed is stored only if every part
        // already has that same state; any differing part returns without change, and an empty
        // list accepts it. Values outside 0 to 5 are ignored.
        switch (state) {
        case STATE_STARTED:
        case STATE_CONNECTING:
        case STATE_UPLOADING:
        case STATE_PAUSED:
            this.state = state;
            break;
        case STATE_FINISHED:
        case STATE_FAILED:
            for (Part p : parts) {
                if (p.getState() == state) {
                    continue;
                } else {
                    return;
                }
            }
            this.state = state;

            break;
        }
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 遍历包含的所有资源是否都上传完成，如果是重更新当前资源状态
     * 
     * @return
     */
    public synchronized boolean updateTaskFinished() {
        // Returns true at most once: the first call that finds every part finished sets isFinished
        // and reports it. Later calls see isFinished and return false until setFinished(false)
        // clears it. A part still at size -1 counts as finished.
        if (!isFinished) {
            isFinished = true;
            for (Part p : parts) {
                if (p.isPartFinished()) {
                    continue;
                } else {
                    isFinished = false;
                    break;
                }
            }
            return isFinished;
        }
        return false;
    }

    public boolean isTextFinished() {
        return isTextFinished;
    }

    public void setTextFinished(boolean isTextFinished) {
        this.isTextFinished = isTextFinished;
    }

    /**
     * 判断文本和图片是否上传完成
     * 
     * @return
     */
    public boolean isAllFinished() {
        // Reflects only the text flag; part progress is not consulted.
        return isTextFinished;
    }

    /**
     * 判断整个组是否以及完毕，失败或者成功都算完成
     * 
     * @return
     */
    public synchronized boolean isTaskOver() {
        // True when every part has ended in failure or success, and also true for an empty list.
        for (Part p : parts) {
            if (p.getState() == STATE_FAILED || p.getState() == STATE_FINISHED) {
                continue;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断整个组是否失败
     * 
     * @return
     */
    public synchronized boolean isTaskFailed() {
        // True only if every part is failed or finished and at least one failed. Example: [FAILED,
        // FINISHED] gives true and [FINISHED, FINISHED] gives false. [FAILED, UPLOADING] also
        // gives false because the flag is reset and the loop stops, and an empty list gives false.
        boolean hasPartFailed = false;
        for (Part p : parts) {
            if (p.getState() == STATE_FAILED) {
                hasPartFailed = true;
                continue;
            } else {
                if (p.getState() == STATE_FINISHED) {
                    continue;
                } else {
                    hasPartFailed = false;
                    break;
                }
            }
        }

        return hasPartFailed;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 当前已经上传大小
     * 
     * @return
     */
    public long getUploadedSize() {
        // Once the text is marked finished, the last computed or set value is frozen. Until then
        // each call recomputes lastUploadedSize plus the parts' current lengths and stores it,
        // e.g. 300 plus parts at 100 and 50 gives 450.
        if (isTextFinished) {
            return uploadedSize;
        } else {
            // 计算截至到目前，组的上传情况
            uploadedSize = lastUploadedSize + getCurLength();
        }

        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public long getLastUploadedSize() {
        return lastUploadedSize;
    }

    public void setLastUploadedSize(long lastUploadedSize) {
        this.lastUploadedSize = lastUploadedSize;
    }

    public String getUploadText() {
        return uploadText;
    }

    public void setUploadText(String storeText) {
        this.uploadText = storeText;
    }

    public String getStoreCity() {
        return storeCity;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 获取当前组中的本地图片路径
     * 
     * @return
     */
    public ArrayList<String> getLocalPaths() {
        // Collects the file paths of every part not in STATE_FINISHED, so failed or paused parts
        // are included. Returns null only when parts is null.
        ArrayList<String> locs = null;
        if (parts != null) {
            locs = new ArrayList<String>();
            for (Part part : parts) {
                if (part.getState() == STATE_FINISHED) {
                    continue;
                } else {
                    String locpath = part.getFilePath();
                    locs.add(locpath);
                }
            }
            return locs;
        }
        return locs;
    }

    /**
     * 构建本组资源
     * 
     * @param compPics
     * @return
     */
    public ArrayList<Part> buildParts(ArrayList<String> compPics) {

        // Only files that exist become parts, each sized from the file length and linked to this
        // task, and the new list replaces parts. A null input leaves parts unchanged and returns
        // null.
        ArrayList<Part> parts = null;
        if (compPics != null) {
            parts = new ArrayList<Part>();
            for (String filepath : compPics) {
                File file = new File(filepath);
                if (file != null && file.exists()) {
                    Part part = new Part(this, filepath, file.getName());
                    part.setSize(file.length());
                    parts.add(part);
                }
            }
            this.setParts(parts);
            return parts;
        }

        return parts;
    }

    /**
     * 判断当前Task是否具有巡检结果图片
     * 
     * @return
     */
    public boolean hasInspectionResult() {
        // True for every type except UPLOAD_TYPE_EA_SHOW, including the unset value -1.
        return (type != AbstractUploadTask.UPLOAD_TYPE_EA_SHOW);
    }

    /** 重试次数 */
    public int getRetry() {
        return retry;
    }

    /** 重试次数 */
    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * 根据类型获取上传任务名
     */
    public String getTaskName(int type) {
        // Uses only the argument, not the field: UPLOAD_TYPE_SHOUYIN gives "[收银台巡检]", and an
        // unknown type gives an empty string.
        StringBuffer sb = new StringBuffer();
        String name = "";
        if (type == UPLOAD_TYPE_FENXIAO) {
            name = "分销巡检";
        } else if (type == UPLOAD_TYPE_SEC_CHENLIE) {
            name = "二次陈列巡检";
        } else if (type == UPLOAD_TYPE_SHOUYIN) {
            name = "收银台巡检";
        } else if (type == UPLOAD_TYPE_EA_CUXIAO) {
            name = "促销折扣巡检";
        } else if (type == UPLOAD_TYPE_EA_CHENLIE) {
            name = "陈列活动巡检";
        } else if (type == UPLOAD_TYPE_EA_SHOW) {
            name = "EA查看";
        }

        if (!TextUtils.isEmpty(name)) {
            sb.append("[").append(name).append("]");
        }

        return sb.toString();
    }

    @Override
    public int compareTo(AbstractUploadTask another) {
        // Negates the lexical comparison of the inspection time strings, so sorting puts the
        // larger string first. A null time on this task throws NullPointerException, and so does a
        // null time on the other task.
        String time1 = inspectionTimeStr;
        String time2 = another.getInspectionTimeStr();
        int result = time1.compareTo(time2);
        return -result;
    }
}
