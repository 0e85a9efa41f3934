/*
 * An IQ that asks for one user's profile by sending only an empty query element. Its Provider
 * reads the username, name and phone text of the answer into a new instance. The three fields have
 * no setters, so only the Provider ever fills them.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 用户资料查询（ServiceDiscoveryManager.discoverUserInfo）：请求与应答都是
 * &lt;query xmlns="http://jabber.org/protocol/disco#userinfo"&gt;，应答带username、name、phone子元素。
 */
public class DiscoverUserInfo extends IQ {
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#userinfo";

    /**
     * Unlike name and phone, username starts as "" rather than null, so an answer without
     * <username> still gives a non-null value.
     */
    private String username = "";
    private String name;
    private String phone;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public CharSequence getChildElementXML() {
        return "<query xmlns=\"" + NAMESPACE + "\"/>";
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            DiscoverUserInfo info = new DiscoverUserInfo();
            int depth = parser.getDepth();
            // Loops until the end tag at the depth where parsing began, which is the closing
            // </query>; deeper end tags do not stop it. Unknown children are skipped, and a
            // repeated child overwrites the earlier value.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("username".equals(parser.getName())) {
                    info.username = parser.nextText();
                } else if ("name".equals(parser.getName())) {
                    info.name = parser.nextText();
                } else if ("phone".equals(parser.getName())) {
                    info.phone = parser.nextText();
                }
            }
            return info;
        }
    }
}
