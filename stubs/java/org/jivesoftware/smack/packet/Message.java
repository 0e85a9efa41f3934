package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.address.packet.MultipleAddresses;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

/**
 * Stand-in for the Message of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built against
 * (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack's parser,
 * chats, MUC and receipt managers and the SDK make, fill in, read and send &lt;message/&gt; stanzas (type,
 * subjects and bodies by language, thread, extensions); the SDK also asks when a message was sent, who first
 * sent one that reached it forwarded, and the server's id of it.
 */
public class Message extends Packet {

	public enum Type {
		normal, chat, groupchat, headline, error;

		/** The type named in a stanza; a missing or unknown one is normal. */
		public static Type fromString(String name) {
			for (Type type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
			return normal;
		}
	}

	/** A subject in one language. */
	public static class Subject {
		private final String text;

		Subject(String text) {
			this.text = text;
		}
	}

	/** A body in one language. */
	public static class Body {
		private final String text;

		Body(String text) {
			this.text = text;
		}
	}

	private final long made = System.currentTimeMillis();
	private Type type = Type.normal;
	private String language;
	private String thread;
	private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
	private final Map<String, Body> bodies = new LinkedHashMap<String, Body>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		setType(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		// A null type is accepted here, and toXML then writes no type attribute; Smack's Message
		// rejects null with IllegalArgumentException.
		this.type = type;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** The message's own language: its xml:lang, else Smack's default. */
	private String ownLanguage() {
		return language != null ? language : getDefaultLanguage();
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getSubject() {
		return getSubject(ownLanguage());
	}

	public String getSubject(String language) {
		Subject subject = subjects.get(language);
		return subject == null ? null : subject.text;
	}

	/** Sets the subject in the message's own language; null takes it away. */
	public void setSubject(String subject) {
		if (subject == null) {
			subjects.remove(ownLanguage());
		} else {
			addSubject(ownLanguage(), subject);
		}
	}

	public Subject addSubject(String language, String subject) {
		Subject added = new Subject(subject);
		subjects.put(language, added);
		return added;
	}

	public String getBody() {
		return getBody(ownLanguage());
	}

	/**
	 * The language is used exactly as given, so null or empty does not fall back to the message's
	 * own language, as it does in Smack's Message.
	 */
	public String getBody(String language) {
		Body body = bodies.get(language);
		return body == null ? null : body.text;
	}

	/** Sets the body in the message's own language; null takes it away. */
	public void setBody(String body) {
		if (body == null) {
			bodies.remove(ownLanguage());
		} else {
			addBody(ownLanguage(), body);
		}
	}

	public Body addBody(String language, String body) {
		Body added = new Body(body);
		bodies.put(language, added);
		return added;
	}

	/**
	 * When the message was sent: the stamp that a server put on a message it held back (offline, room
	 * history), else when this packet was made.
	 */
	public long getTimeStamp() {
		DelayInformation delay = getExtension("delay", "urn:xmpp:delay");
		if (delay == null) {
			delay = getExtension("x", "jabber:x:delay");
		}
		return delay == null ? made : delay.getStamp().getTime();
	}

	/**
	 * Who first sent a message that reached this client forwarded: the "ofrom" address of its extended
	 * addressing, or null.
	 */
	public String getForward() {
		MultipleAddresses addresses = getExtension("addresses", "http://jabber.org/protocol/address");
		if (addresses == null) {
			return null;
		}
		List<MultipleAddresses.Address> from = addresses.getAddressesOfType("ofrom");
		return from.isEmpty() ? null : from.get(0).getJid();
	}

	/**
	 * The server's numeric id of the message. The SDK's own server put one on each message; the XMPP server
	 * here (prosody) gives none that Smack's parser keeps, so it is 0, which the SDK takes as none.
	 */
	public long getGuid() {
		return 0;
	}

	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement("message").xmllangAttribute(language);
		addCommonAttributes(xml);
		if (type != null && type != Type.normal) {
			xml.attribute("type", type);
		}
		xml.rightAngelBracket();
		for (Map.Entry<String, Subject> subject : subjects.entrySet()) {
			text(xml, "subject", subject.getKey(), subject.getValue().text);
		}
		for (Map.Entry<String, Body> body : bodies.entrySet()) {
			text(xml, "body", body.getKey(), body.getValue().text);
		}
		xml.optElement("thread", thread);
		if (getError() != null) {
			xml.append(getError().toXML());
		}
		xml.append(getExtensionsXML());
		return xml.closeElement("message");
	}

	/** A subject or body; its xml:lang is written where it isn't the message's own language. */
	private void text(XmlStringBuilder xml, String element, String language, String text) {
		xml.halfOpenElement(element);
		if (language != null && !language.equals(ownLanguage())) {
			xml.xmllangAttribute(language);
		}
		xml.rightAngelBracket().escape(text).closeElement(element);
	}
}
