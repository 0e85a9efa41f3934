/*
 * Wraps a chat-layer connection callback in a Smack connection listener whose identity is defined
 * by that callback. equals and hashCode look only at the wrapped OnConnectionListener, so two
 * wrappers around equal callbacks count as the same listener. The close, close-on-error and
 * reconnection overrides pass straight through to the Smack base class.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.utils.CMChatListener;

import org.jivesoftware.smack.AbstractConnectionListener;

public class CMAbstractConnectionListener extends AbstractConnectionListener {
    /**
     * Sole field used for identity; may be null, and two null-holding wrappers compare equal.
     */
    private CMChatListener.OnConnectionListener onConnectionListener;

    public CMAbstractConnectionListener(CMChatListener.OnConnectionListener onConnectionListener){
        this.onConnectionListener=onConnectionListener;
    }

    @Override
    public void connectionClosed() {
        super.connectionClosed();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        super.connectionClosedOnError(e);

    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(obj==null){
            return false;
        }

        if(!(obj instanceof CMAbstractConnectionListener)){
            return false;
        }else {
            CMAbstractConnectionListener other=(CMAbstractConnectionListener) obj;
            // Null-safe comparison: both null is equal, exactly one null is unequal, otherwise the
            // callback's own equals decides.
            if(onConnectionListener==null){
                if(other.onConnectionListener!=null){
                    return false;
                }

            }else if(!onConnectionListener.equals(other.onConnectionListener)){
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime=31;
        int result=1;
        // Mirrors equals so equal wrappers hash alike; a null callback gives 31 * 1 + 0 = 31.
        result=prime*result+(onConnectionListener==null?0:onConnectionListener.hashCode());
        return result;
    }

    @Override
    public void reconnectionSuccessful() {
        super.reconnectionSuccessful();
    }
}
