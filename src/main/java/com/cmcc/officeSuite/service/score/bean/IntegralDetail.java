package com.cmcc.officeSuite.service.score.bean;

/**
 * Record of one points entry, filled by GsonTools from the "result" array of a detail query.
 */
public class IntegralDetail {
	/**
	 * detailId	：ID
	 * integralType	：1、任务，2、套餐
	 * taskId	：任务ID
	 * detailName	：任务名称或套餐名称
	 * detailNum	：数量
	 * detailTime	：创建时间
	 */
	public int detailId;
	public int integralType;
	public int taskId;
	public int detailNum;
	public String detailName;
	public String detailTime;
}
