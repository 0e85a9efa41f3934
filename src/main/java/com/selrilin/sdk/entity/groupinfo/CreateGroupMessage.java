/*
 * Holds a newly created group and supplies a Smack packet-extension provider that builds that
 * group from XML. The provider pulls parser events until the closing x element. It takes the group
 * ID and name from their elements, the creator's JID from the actor element's jid attribute, and
 * each item inside occupants as a member. Members collect in a local list that is attached to the
 * group only when x closes, and the provider returns the parsed CMGroup itself.
 */
package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;

import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CreateGroupMessage extends GroupInfo {

    private CMGroup group;

    public CreateGroupMessage(String groupId, CMGroup group) {
        super(groupId);
        this.group = group;
    }

    public CMGroup getGroup() {
        return this.group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static class CreateGroupProvider implements PacketExtensionProvider{

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Becomes true only on the end tag named x, which ends the outer loop.
            boolean done = false;
            // set once the occupants list has been read; never reset afterwards
            boolean occupant = false;
            // Filled from the actor element; it must be read before occupants for the owner
            // comparison below to see it, otherwise the owner check stores null as the actor.
            String actor = null;
            // nick, jid and affiliation carry one item's data from its start tag to its end tag,
            // where the member is built.
            String nick = null;
            String jid = null;
            String affiliation = null;
            CMGroup group = new CMGroup();
            List<CMMember> members = new ArrayList<CMMember>();

            while(!done){
                int eventType = parser.next();
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String elementName = parser.getName();

                        if((elementName != null) && elementName.equals("groupId")){
                            group.setGroupId(parser.nextText());
                        }else if((elementName != null) && elementName.equals("groupname")){
                            String value = parser.nextText();
                            group.setGroupName(value);
                        }else if((elementName != null) && (elementName.equals("actor"))){
                            actor = parser.getAttributeValue(null, "jid");
                        }else if((elementName != null) && elementName.equals("occupants")){
                            // The inner loop consumes the children of occupants itself and stops
                            // on the first event that is not an item start, an item end or a text
                            // event, such as the closing occupants tag.
                            while (!occupant){
                                int tag = parser.next();
                                if(tag == XmlPullParser.START_TAG && "item".equals(parser.getName())){
                                    nick = parser.getAttributeValue(null, "nick");
                                    String longJid = parser.getAttributeValue(null, "jid");
                                    // The member keeps the short form from SdkUtils with false as
                                    // the second argument, while the full form stays in longJid
                                    // for the owner comparison.
                                    jid = SdkUtils.getAddressFromString(longJid, false);
                                    affiliation = parser.getAttributeValue(null, "affiliation");

                                    if("owner".equals(affiliation)){
                                        // The actor is shortened only when it equals the owner
                                        // item's full JID; otherwise the raw actor value is stored
                                        // unchanged.
                                        group.setActor(longJid.equals(actor) ? SdkUtils.getAddressFromString(actor, false) : actor);
                                    }
                                }else if (tag == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                                    // Built from the values of the most recent item start tag, so
                                    // an item end with no matching start would reuse the previous
                                    // item's data.
                                    CMMember member = new CMMember(jid, nick);
                                    member.setMemberShip(affiliation);
                                    members.add(member);
                                } else if (tag == XmlPullParser.TEXT && parser.getName() == null) {
                                    // Text inside an item replaces the nick attribute, so element
                                    // text wins over the attribute value.
                                    nick = parser.getText();
                                } else {
                                    occupant = true;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Other end tags are passed over, so only x finishes parsing.
                        if(parser.getName().equals("x")){
                            // Members are attached once, here, after every occupant has been read.
                            group.setMembers(members);
                            done = true;
                        }

                }
            }
            // Returns the parsed CMGroup directly rather than a CreateGroupMessage wrapping it.
            return group;
        }
    }
}
