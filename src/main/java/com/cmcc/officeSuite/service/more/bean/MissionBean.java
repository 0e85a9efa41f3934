/*
 * Carries one task: sender, followers, handlers, progress and times. The same class also describes
 * each handler entry of a task through handerlist, where type, handlerMobile and readStatus hold
 * per-handler values. Instances are Serializable with a fixed version id, and the class doubles as
 * a Comparator that orders tasks by schedule ascending. Apart from compare, every method is a
 * plain getter or setter with no checks.
 */
package com.cmcc.officeSuite.service.more.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 任务对象实体
 */
public class MissionBean implements Serializable,Comparator<MissionBean> {

	/**
	 * The fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String content;
    private int smallTaskId;
    private String title;
    /**
     * Followers are kept as strings. The adapter displays shardNames unchanged.
     */
    private String shardIds;
    private String shardNames;
    private String shardMobiles;
    private int status;
    private String voicePath;
    private String senderId;
    private String senderName;
    private String senderPhotoUir;
    /**
     * Creation time as a long. The adapter turns it into an elapsed-time label through
     * TimeUtil.diffTime.
     */
    private long creatTime;
    /**
     * Deadline as a long, shown by the adapter through TimeUtil.convertTime.
     */
    private long completeTime;
    private int evaluation;
    private String handlerIds;
    private String handlerNames;
    /**
     * Progress value, fed directly to the row's NumberProgressBar and used by compare for
     * ordering.
     */
    private int schedule;
    /**
     * In handler entries, the adapter counts status 0 as confirmed.
     */
    private int readStatus;
    private String updateTime;
    private int myEvaluation;
    private String employeeName;
    private String handlerCompanyId;
    /**
     * Mobile of a handler entry. The adapter matches it against the logged-in user's mobile to
     * find that user's own entry.
     */
    private String handlerMobile;
    private String senderMobile;
    private String photo;
    
    //根据进度排序
	@Override
	public int compare(MissionBean lhs, MissionBean rhs) {
	    // Uses comparisons rather than subtraction, so no value can overflow. For example,
	    // schedules 30 and 70 give -1, placing 30 first, and equal schedules give 0. Only lhs and
	    // rhs are read, so any instance can serve as the comparator.
	    return lhs.getSchedule()>rhs.getSchedule()?1:lhs.getSchedule()<rhs.getSchedule()?-1:0;
	}
    public String getContent()
    {
        return content;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    public int getSmallTaskId()
    {
        return smallTaskId;
    }
    public void setSmallTaskId(int smallTaskId)
    {
        this.smallTaskId = smallTaskId;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getShardIds()
    {
        return shardIds;
    }
    public void setShardIds(String shardIds)
    {
        this.shardIds = shardIds;
    }
    public String getShardNames()
    {
        return shardNames;
    }
    public void setShardNames(String shardNames)
    {
        this.shardNames = shardNames;
    }
    public String getShardMobiles()
    {
        return shardMobiles;
    }
    public void setShardMobiles(String shardMobiles)
    {
        this.shardMobiles = shardMobiles;
    }
    public int getStatus()
    {
        return status;
    }
    public void setStatus(int status)
    {
        this.status = status;
    }
    public String getVoicePath()
    {
        return voicePath;
    }
    public void setVoicePath(String voicePath)
    {
        this.voicePath = voicePath;
    }
    public String getSenderId()
    {
        return senderId;
    }
    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }
    public String getSenderName()
    {
        return senderName;
    }
    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }
    public String getSenderPhotoUir()
    {
        return senderPhotoUir;
    }
    public void setSenderPhotoUir(String senderPhotoUir)
    {
        this.senderPhotoUir = senderPhotoUir;
    }
    public long getCreatTime()
    {
        return creatTime;
    }
    public void setCreatTime(long creatTime)
    {
        this.creatTime = creatTime;
    }
    public long getCompleteTime()
    {
        return completeTime;
    }
    public void setCompleteTime(long completeTime)
    {
        this.completeTime = completeTime;
    }
    public int getEvaluation()
    {
        return evaluation;
    }
    public void setEvaluation(int evaluation)
    {
        this.evaluation = evaluation;
    }
    public String getHandlerIds()
    {
        return handlerIds;
    }
    public void setHandlerIds(String handlerIds)
    {
        this.handlerIds = handlerIds;
    }
    public String getHandlerNames()
    {
        return handlerNames;
    }
    public void setHandlerNames(String handlerNames)
    {
        this.handlerNames = handlerNames;
    }
    public int getSchedule()
    {
        return schedule;
    }
    public void setSchedule(int schedule)
    {
        this.schedule = schedule;
    }
    public int getReadStatus()
    {
        return readStatus;
    }
    public void setReadStatus(int readStatus)
    {
        this.readStatus = readStatus;
    }
    /**
     * The adapter counts only handler entries with type 2 as handlers.
     */
    private int type;
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public int getSmallTaskHandleId()
    {
        return smallTaskHandleId;
    }
    public void setSmallTaskHandleId(int smallTaskHandleId)
    {
        this.smallTaskHandleId = smallTaskHandleId;
    }
    private int smallTaskHandleId;
    private String handlerId;
    public String getHandlerId()
    {
        return handlerId;
    }
    public void setHandlerId(String handlerId)
    {
        this.handlerId = handlerId;
    }
   
    /**
     * handlerName is an int, unlike the String handlerNames on the task.
     */
    private int handlerName;
    public int getHandlerName()
    {
        return handlerName;
    }
    public void setHandlerName(int handlerName)
    {
        this.handlerName = handlerName;
    }
    public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getMyEvaluation() {
		return myEvaluation;
	}
	public void setMyEvaluation(int myEvaluation) {
		this.myEvaluation = myEvaluation;
	}
	
	/**
	 * Handler entries of this task, each a MissionBean. The field is not transient, so serializing
	 * a task also writes this list, which needs a serializable list type.
	 */
	private List<MissionBean> handerlist;
	
	public List<MissionBean> getHanderlist() {
		return handerlist;
	}
	public void setHanderlist(List<MissionBean> handerlist) {
		this.handerlist = handerlist;
	}
	
    private int commentCount;
    
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getHandlerCompanyId() {
		return handlerCompanyId;
	}
	public void setHandlerCompanyId(String handlerCompanyId) {
		this.handlerCompanyId = handlerCompanyId;
	}
	public String getHandlerMobile() {
		return handlerMobile;
	}
	public void setHandlerMobile(String handlerMobile) {
		this.handlerMobile = handlerMobile;
	}
	public String getSenderMobile() {
		return senderMobile;
	}
	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
   

}
