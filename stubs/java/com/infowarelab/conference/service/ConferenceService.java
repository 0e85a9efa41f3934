package com.infowarelab.conference.service;

/**
 * Stand-in for the data-conference SDK's ConferenceService (com.infowarelab.conference), which
 * can't be had: a plain singleton that keeps the level and component the app sets.
 */
public class ConferenceService {

	private static ConferenceService instance;

	private int level;

	private int componet;

	public static synchronized ConferenceService getInstance() {
		if (instance == null) {
			instance = new ConferenceService();
		}
		return instance;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setComponet(int componet) {
		this.componet = componet;
	}
}
