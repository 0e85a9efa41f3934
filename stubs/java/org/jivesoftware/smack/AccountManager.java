package org.jivesoftware.smack;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.packet.UpdateNickName;
import org.jivesoftware.smack.packet.UpdatePassword;
import org.jivesoftware.smack.packet.UpdatePhoneNum;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Stand-in for the AccountManager of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: one a
 * connection, which Smack's connection tells whether the server offers in-band registration; the SDK registers
 * accounts (jabber:iq:register, with the SDK's fields: nickname, phone, app key "appid", verification code)
 * and changes the logged-in account's password, nickname and phone with the project's IQs (UpdatePassword,
 * UpdateNickName, UpdatePhoneNum). Each request waits for the server's answer and throws its error.
 */
public class AccountManager extends Manager {

	private static final Map<XMPPConnection, AccountManager> MANAGERS = new WeakHashMap<XMPPConnection, AccountManager>();

	public static synchronized AccountManager getInstance(XMPPConnection connection) {
		AccountManager manager = MANAGERS.get(connection);
		if (manager == null) {
			manager = new AccountManager(connection);
			MANAGERS.put(connection, manager);
		}
		return manager;
	}

	/**
	 * The flag is only stored and nothing here reads it, whereas Smack's AccountManager uses it to
	 * answer supportsAccountCreation, which this stub lacks.
	 */
	private boolean registrationOffered;

	private AccountManager(XMPPConnection connection) {
		super(connection);
	}

	/** Smack's connection: whether the server's stream features offer in-band registration. */
	void setSupportsAccountCreation(boolean offered) {
		registrationOffered = offered;
	}

	public void createAccount(String username, String password)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		// This sends only the username and password. Smack's AccountManager first asks the server
		// for its registration fields and sends each of them empty.
		createAccount(username, password, new HashMap<String, String>());
	}

	/**
	 * Registers username with password and the other fields. An account made for an app (field "appid") is
	 * that app's: it is named "username#appid", the name the SDK logs in with.
	 */
	public void createAccount(String username, String password, Map<String, String> attributes)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		Map<String, String> fields = new HashMap<String, String>(attributes);
		String appId = fields.get("appid");
		fields.put("username", appId != null && !username.contains("#") ? username + "#" + appId : username);
		fields.put("password", password);
		Registration registration = new Registration();
		registration.setAttributes(fields);
		send(registration);
	}

	public void createAccountWithVerificationCode(String username, String password, String verificationCode,
			Map<String, String> attributes) throws NoResponseException, XMPPErrorException, NotConnectedException {
		Map<String, String> fields = new HashMap<String, String>(attributes);
		fields.put("code", verificationCode);
		createAccount(username, password, fields);
	}

	/** Changes the logged-in account's password, proving the old one. */
	public void changePassword(String oldPassword, String newPassword)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		Map<String, String> fields = ownFields();
		fields.put("oldpassword", oldPassword);
		fields.put("password", newPassword);
		UpdatePassword update = new UpdatePassword();
		update.setAttributes(fields);
		send(update);
	}

	public void changeNickName(String nickName) throws NoResponseException, XMPPErrorException, NotConnectedException {
		Map<String, String> fields = ownFields();
		fields.put("name", nickName);
		UpdateNickName update = new UpdateNickName();
		update.setAttributes(fields);
		send(update);
	}

	public void changePhoneNum(String phoneNum) throws NoResponseException, XMPPErrorException, NotConnectedException {
		changePhoneNumWithVerificationCode(phoneNum, null);
	}

	/** Changes the account's phone number, with the code sent to that number where the server asks for one. */
	public void changePhoneNumWithVerificationCode(String phoneNum, String verificationCode)
			throws NoResponseException, XMPPErrorException, NotConnectedException {
		Map<String, String> fields = ownFields();
		fields.put("phone", phoneNum);
		if (verificationCode != null) {
			fields.put("code", verificationCode);
		}
		UpdatePhoneNum update = new UpdatePhoneNum();
		update.setAttributes(fields);
		send(update);
	}

	/** The fields of a change to the logged-in account, which start with its user name. */
	private Map<String, String> ownFields() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("username", StringUtils.parseName(connection().getUser()));
		return fields;
	}

	/** Sets iq to the server and waits for its answer. */
	private void send(IQ iq) throws NoResponseException, XMPPErrorException, NotConnectedException {
		iq.setType(IQ.Type.SET);
		iq.setTo(connection().getServiceName());
		connection().createPacketCollectorAndSend(iq).nextResultOrThrow();
	}
}
