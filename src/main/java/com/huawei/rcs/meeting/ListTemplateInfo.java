/*
 * Holds one meeting template entry: its id, name, member count, media type and duration. It is a
 * plain serializable holder, filled inside the package and read by callers through public getters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Both constructors are protected, so only code in this package or subclasses can create
 * instances.
 */
public class ListTemplateInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 4846287577005682776L;

    // Template Id
    private int templateId;
    
    // Template Description
    private String templateName;
    
    // Membership size
    private int size;
    
    // Multimedia types
    private int mediaType;
    
    // The conference duration
    private long length;

    /**
     * Leaves templateName null and every number 0 until the setters fill them.
     */
    protected ListTemplateInfo() {
    }

    /**
     * Values are stored as given, with no checks on id, size or length.
     */
    protected ListTemplateInfo(int templateId, String templateName, int size, int mediaType, long length) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.size = size;
        this.mediaType = mediaType;
        this.length = length;
    }

    public int getSize() {
        return size;
    }

    protected void setSize(int size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    protected void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Stored as a long, like the duration in ListMeetingResultInfo.
     */
    public long getLength() {
        return length;
    }

    protected void setLength(long length) {
        this.length = length;
    }

    public int getTemplateId() {
        return templateId;
    }

    protected void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    protected void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


}
