/*
 * Two no-argument callbacks, one for success and one for failure, carrying no details.
 */
package org.welnorel.android;

public interface ContactMp4FilesCallBack {
	void contactSuccess();
	void contactFail();
}
