/*
 * Declares six void, no-argument meeting-control operations that an implementing screen must
 * provide.
 */
package com.cmcc.officeSuite.service.mettings.activity;

public interface MettinsInterface {
	void addMenber();
	void endMetting();
	void allMemberSlient();
	void ticketMember();
	void transferHost();
	void record();
}
