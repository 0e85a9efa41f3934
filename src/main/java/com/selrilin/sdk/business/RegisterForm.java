/*
 * Holds one registration's user name, nickname, phone number and password, plus a verification
 * code set later through its setter; it implements Serializable.
 */
package com.selrilin.sdk.business;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 注册表单
 */
public class RegisterForm implements Serializable {

	private String userName;
	
	private String nickName;
	
	private String phoneNumber;
	
	private String passWord;
	
	/***
	 * 验证码
	 */
	private String verificationCode;

	/**
	 * 注册表单
	 * @param userName
	 * @param nickName
	 * @param phoneNumber
	 * @param passWord
	 */
	public RegisterForm(String userName, String nickName, String phoneNumber, String passWord){
		super();
		
		this.userName = userName;
		// The nickname falls back to the user name when empty, so nickName "" with userName "u1"
		// gives "u1"; if both are empty it stays null.
		if (!TextUtils.isEmpty(nickName)){
			this.nickName = new String(nickName);
		}
		else if (!TextUtils.isEmpty(userName)){
			this.nickName = new String(userName);
		}
		
		this.phoneNumber = phoneNumber;
		this.passWord = passWord;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Null until setVerificationCode is called, because the constructor never sets it.
	 */
	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
