/*
 * Serializable member entry; role is a String, so compare with equals.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

public class MeetingMemberBean2 implements Serializable {
	public String sipId;
	public String name;
	/**1主持人 0:参与人*/
	public String role;
}
