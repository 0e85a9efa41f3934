/*
 * Plain member contact record; unlike its sibling beans it is not Serializable.
 */
package com.obvalin.cmccuc.vo;

public class MeetingMemberBean {
	public String name;
	public String mobileNO;
	public String sipId; 	
	public String email;
}
