/*
 * An IQ holding the do-not-disturb list. The Provider adds one Item for each <item jid> in the
 * answer, and getChildElementXML writes the list back as the same <item> elements. getItems
 * returns the live list, so callers can add items before the IQ is sent.
 */
package com.selrilin.sdk.extentions;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 免打扰列表（SilenceIQ的应答）：&lt;query xmlns="jabber:iq:silence"&gt;&lt;item jid="..."/&gt;...&lt;/query&gt;
 */
public class SilenceItems extends IQ {

    public static class Item {
        private final String entityID;

        public Item(String entityID) {
            this.entityID = entityID;
        }

        public String getEntityID() {
            return entityID;
        }
    }

    /**
     * Exposed directly by getItems rather than copied; when empty, it serialises as <query
     * xmlns="jabber:iq:silence"></query>.
     */
    private final List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    @Override
    public CharSequence getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:silence\">");
        for (Item item : items) {
            buf.append("<item jid=\"").append(item.getEntityID()).append("\"/>");
        }
        return buf.append("</query>");
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            SilenceItems result = new SilenceItems();
            int depth = parser.getDepth();
            // Runs until the closing </query> at the starting depth.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // Items are added in document order and duplicates are kept; an <item> without a
                // jid attribute gives an Item whose entityID is null.
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    result.items.add(new Item(parser.getAttributeValue("", "jid")));
                }
            }
            return result;
        }
    }
}
