/*
 * Marker subclass of GroupInfo holding nothing but a group ID; the type alone identifies the
 * event.
 */
package com.selrilin.sdk.entity.groupinfo;

public class GroupDestroyedMessage extends GroupInfo {

    public GroupDestroyedMessage(String groupId) {
        super(groupId);
    }
}
