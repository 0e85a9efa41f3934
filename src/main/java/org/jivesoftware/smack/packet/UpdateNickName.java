package org.jivesoftware.smack.packet;

import java.util.Map;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class UpdateNickName extends IQ {
	
	 /**
     * Map to hold the attributes written as child elements of the query.
     */
    private Map<String,String> attributes = null;
	
	/**
     * Instructions text.
     */
    private String instructions = null;
    
    public UpdateNickName(){
    	super();
    }
    
    public Map<String,String> getAttributes() {
		return attributes;
	}
    
	/**
	 * Writes each attribute entry as a child element of the query in the map's iteration order, so
	 * callers who need a fixed order must pass an ordered map. A null or empty map yields an empty
	 * query apart from extensions. Instructions are never written.
	 */
	public XmlStringBuilder getChildElementXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("query");
        buf.xmlnsAttribute("jabber:iq:name");
        buf.rightAngelBracket();
        if (attributes != null && attributes.size()>0) {
	        for (String name : attributes.keySet()) {
	        	buf.element(name, attributes.get(name));
	        }
        }
        buf.append(getExtensionsXML());
        buf.closeElement("query");
        return buf;
    }
	/**
     * Returns the instructions, or <tt>null</tt> if there are none.
     *
     * @return the instructions, or <tt>null</tt> if there are none.
     */
    public String getInstructions() {
        return instructions;
    }
	
	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
	
	 /**
     * Sets the instructions, which may be <tt>null</tt>.
     *
     * @param instructions the instructions, which may be <tt>null</tt>.
     */
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

}
