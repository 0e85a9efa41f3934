/*
 * Builds the attachment extension for file-like messages. A constructor seeds fileType plus either
 * a file name or the rich-text fields, setters add optional properties, and toXML writes every
 * stored property as a child element of <x>. Every value passes through put, which drops nulls and
 * turns numbers into strings, so only properties that were set appear in the XML.
 */
package com.selrilin.sdk.extentions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 文件类消息（图片、语音、视频、位置、文件、富文本）的扩展：&lt;x xmlns="jabber:x:fileMessageExtention"&gt;，
 * 每个属性一个子元素。接收方按DefaultPacketExtension读取各子元素。
 */
public class FileMessageExtention implements PacketExtension {

    /**
     * LinkedHashMap keeps insertion order, so children are written in the order each key was first
     * put. For example, the file constructor followed by setWidth and setHeight writes fileType,
     * fileName, width, height. Setting a key again replaces its value but keeps its place.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /**
     * 文件消息
     */
    public FileMessageExtention(String fileName, int fileType) {
        // Put first, so fileType is always the first child element.
        put("fileType", String.valueOf(fileType));
        put("fileName", fileName);
    }

    /**
     * 富文本消息
     */
    public FileMessageExtention(String title, String webSite, String summary, String iconUrl) {
        // Rich-text messages always carry fileType "13"; any null title, webSite, summary or
        // iconUrl is simply left out.
        put("fileType", "13");
        put("title", title);
        put("webSite", webSite);
        put("summary", summary);
        put("iconUrl", iconUrl);
    }

    /**
     * A null value is skipped rather than removing an existing entry, so passing null to a setter
     * leaves any earlier value in place. Numbers are stored in their String.valueOf form; for
     * example, fileLength 1024L becomes "1024" and latitude 39.5 becomes "39.5".
     */
    private void put(String name, Object value) {
        if (value != null) {
            values.put(name, String.valueOf(value));
        }
    }

    public void setDuration(int duration) {
        put("duration", duration);
    }

    public void setFileLength(long fileLength) {
        put("fileLength", fileLength);
    }

    public void setOriginal_link(String link) {
        put("original_link", link);
    }

    public String getOriginal_link() {
        // Returns null when the link was never set.
        return values.get("original_link");
    }

    public void setMiddle_link(String link) {
        put("middle_link", link);
    }

    public String getMiddle_link() {
        return values.get("middle_link");
    }

    public void setSmall_link(String link) {
        put("small_link", link);
    }

    public String getSmall_link() {
        return values.get("small_link");
    }

    public void setWidth(int width) {
        put("width", width);
    }

    public void setHeight(int height) {
        put("height", height);
    }

    public void setLatitude(double latitude) {
        put("latitude", latitude);
    }

    public void setLongitude(double longitude) {
        put("longitude", longitude);
    }

    public void setLocationDesc(String desc) {
        // The map key becomes the element name, so this property is written as <location_desc>.
        put("location_desc", desc);
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:fileMessageExtention";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(getElementName()).xmlnsAttribute(getNamespace()).rightAngelBracket();
        for (Map.Entry<String, String> e : values.entrySet()) {
            xml.element(e.getKey(), e.getValue());
        }
        xml.closeElement(getElementName());
        return xml;
    }
}
