/*
 * Empty common supertype for beans; DepartmentDao returns its department lists typed as it.
 */
package com.cmcc.officeSuite.frame.common.bean;

/**
 * 
 * 所有bean的基类
 * 
 * 
 */
public class BaseBean {

	public BaseBean() {
		super();
	}

}
