/*
 * Public-field incoming call parameters; the fixed serialVersionUID lets compatible field changes
 * still deserialize older objects.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

public class IncomeCallParaMO implements Serializable {
	private static final long serialVersionUID = 8505830300386594673L;
	public String operation;
	public String work_id;
	public String number;
	public String name;
	public String department;
	public String portrait;
	public String sipId;
	public String isVideo;
}
