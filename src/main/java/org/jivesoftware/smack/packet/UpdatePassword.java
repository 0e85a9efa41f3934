/*
 * Builds an IQ whose child is a query element in the jabber:iq:changepassword namespace, holding
 * one child element per map entry, with the key as the element name and the value as its text,
 * followed by any extension XML.
 */
package org.jivesoftware.smack.packet;

import java.util.Map;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class UpdatePassword extends IQ{
	/**
     * Map to hold the attributes written as child elements of the query.
     */
    private Map<String,String> attributes = null;
	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
	
	public XmlStringBuilder getChildElementXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("query");
        buf.xmlnsAttribute("jabber:iq:changepassword");
        buf.rightAngelBracket();
        
        // A null or empty map leaves the query with only the extension XML.
        if (attributes != null && attributes.size()>0) {
	        for (String name : attributes.keySet()) {
	        	buf.element(name, attributes.get(name));
	        }
        }
        buf.append(getExtensionsXML());
        buf.closeElement("query");
        return buf;
    }
}
