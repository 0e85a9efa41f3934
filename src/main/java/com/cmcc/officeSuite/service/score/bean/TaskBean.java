package com.cmcc.officeSuite.service.score.bean;

/**
 * Task definition; taskStatus is a string, unlike the int type fields.
 */
public class TaskBean {
	public int taskId;	//ID
	public String taskName;	//任务名称
	public int taskReward;	//积分奖励
	public String taskTime;	//创建时间
	public int taskType;	//1：新手任务，2：日常任务，3：其它任务
	public int finishType;	//1：单次任务，2：累加任务
	public String taskCode;	//任务code
	public String taskStatus; //任务状态：0-未完成；1-完成
}
