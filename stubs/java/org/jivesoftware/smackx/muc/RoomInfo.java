package org.jivesoftware.smackx.muc;

import com.selrilin.sdk.entity.CMMember;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * Stand-in for the RoomInfo of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built against
 * (that build can't be had; the rest of Smack 4.0.7 serves). Written from its caller, the SDK's group
 * information: what MultiUserChat.getGroupInfo learnt of a group from the room's disco#info answer (its name,
 * and the creation date and size limit where the server's muc#roominfo form gives them) and from the room's
 * affiliation lists (its members).
 */
public class RoomInfo {

	private final String roomName;
	private final String createDate;
	private final int maxNum;
	private final List<CMMember> members;

	/**
	 * Smack's public RoomInfo is built from the disco#info answer alone and reads the room's
	 * features and its muc#roominfo description, subject and occupant count; this one also takes
	 * the members and reads only the name, creation date and size limit.
	 */
	RoomInfo(DiscoverInfo info, List<CMMember> members) {
		String name = null;
		for (DiscoverInfo.Identity identity : info.getIdentities()) {
			if ("conference".equals(identity.getCategory()) && identity.getName() != null) {
				name = identity.getName();
			}
		}
		Form form = Form.getFormFrom(info);
		this.roomName = name != null ? name : StringUtils.parseName(info.getFrom());
		this.createDate = value(form, "x-muc#roominfo_creationdate");
		String max = value(form, "muc#roomconfig_maxusers");
		this.maxNum = max != null && max.matches("\\d+") ? Integer.parseInt(max) : 0;
		this.members = members;
	}

	private static String value(Form form, String variable) {
		FormField field = form == null ? null : form.getField(variable);
		return field == null || field.getValues().isEmpty() ? null : field.getValues().get(0);
	}

	/** The group's name, else the node of the room's JID. */
	public String getRoomName() {
		return roomName;
	}

	/** The group's owners, admins and members as far as the server shows them to this user. */
	public List<CMMember> getMemberList() {
		return members;
	}

	/** When the group was made, or null where the server doesn't say. */
	public String getCreateDate() {
		return createDate;
	}

	/** The most members the group takes; 0 where the server sets no limit. */
	public int getMaxNum() {
		return maxNum;
	}
}
