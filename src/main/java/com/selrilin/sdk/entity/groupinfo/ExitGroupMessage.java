/*
 * Marker subclass of GroupInfo that carries only a group ID; the class itself tells which event
 * occurred.
 */
package com.selrilin.sdk.entity.groupinfo;

public class ExitGroupMessage extends GroupInfo {
    public ExitGroupMessage(String groupId) {
        super(groupId);
    }

}
