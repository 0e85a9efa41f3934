/*
 * Carries the outcome of a call: a success flag, a server code and a list of result models. It
 * only holds data and applies no checks.
 */
package com.android.api.model;

public class PostCollectionResult<T extends BaseModel> implements BaseModel {

	private boolean isSuccess;
	private BaseList<T> result;
	private int serverCode;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public BaseList<T> getResult() {
		return result;
	}

	public void setResult(BaseList<T> result) {
		this.result = result;
	}

	public int getServerCode() {
		return serverCode;
	}

	public void setServerCode(int serverCode) {
		this.serverCode = serverCode;
	}

}
