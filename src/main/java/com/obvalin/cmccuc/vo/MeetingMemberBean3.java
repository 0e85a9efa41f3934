/*
 * Serializable per-number member state; mute and audioRight are Strings, not booleans.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

public class MeetingMemberBean3 implements Serializable {
	public String number;
	public String state;
	public String mute;
	public String audioRight;
}
