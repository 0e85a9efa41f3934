/*
 * Holds the SDK's callback interfaces: plain success or failure, connection state changes,
 * per-message results with progress, a request-code result, loaded group and contact lists, and
 * one receiver with a method for each kind of incoming message. The only code is in CMCallBack,
 * which supplies a Parcelable part that does nothing, so subclasses only implement the three
 * message methods.
 */
package com.selrilin.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.CMContact;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;

import java.util.List;

public class CMChatListener {

    public interface OnCMListener {
        void onSuccess();

        void onFailed(String errorMsg);
    }

    public interface OnConnectionListener {

        void onReConnected();

        void onDisConnected();

        void onAccountConflict();

        void onAccountDestroyed();
    }

    /**
     * Leaves the three message methods abstract and fills in Parcelable with no content flags.
     * writeToParcel writes nothing, so none of a callback's state goes into a Parcel.
     */
    public static abstract class CMCallBack implements CMChatListener.CallBack {

        @Override
        public abstract void onSuccess(CMMessage message);

        @Override
        public abstract void onError(CMMessage message, String errorMsg);

        @Override
        public abstract void onProgress(CMMessage message, int progress);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Extends Parcelable, so every implementation must also provide describeContents and
     * writeToParcel; extending CMCallBack takes care of both.
     */
    public interface CallBack extends Parcelable {

        void onSuccess(CMMessage message);

        void onError(CMMessage message, String errorMsg);

        void onProgress(CMMessage message, int progress);
    }

    public interface OnPortListener {
        void onResult(int requestCode);
    }

    /**
     * Has one method per incoming message kind. The kick and owner-change methods take a CMMember
     * of the kind that handleKickMemberMessage and handleOwnerChangedMessage return.
     */
    public interface CMMessageReceivedCallBack {
        void onReceivedChatMessage(CMMessage message);

        void onReceivedGroupChatMessage(CMMessage message);

        void onReceivedSystemMessage(SystemMessage system);

        void onReceivedAckMessage(AckMessage ackMessage);

        void onReceivedInvitationMessage(CMMessage message);

        void onReceivedAdminChangedMessage(CMMessage message);

        void onReceivedAddMembersMessage(CMMessage message, String roomId, List<CMMember> users);

        void onReceivedExitGroupMessage(CMMessage cmMessage, String groupId);

        void onReceivedKickMemberMessage(CMMessage cmMessage, String fromJid, CMMember cmMember);

        void onReceivedOwnerChangedMessage(CMMessage message, String jid, CMMember owner);

        void onReceivedMemberNickChangedMessage(CMMessage message, String groupID, String newnick);

        void onReceivedCreateGroupMessage(CMMessage message, CMGroup cmg);

        void onReceivedToPullMessages(CMMessage message, int done);

        void onReceivedGroupDestoryedMessage(CMMessage cmMessage);

        void onReceivedJoinRequestMessage(CMMessage message);

        void onReceivedSetGroupNameMessage(CMMessage message,
                                           String groupId, String groupName);
    }

    public interface OnGroupListener {
        void onSuccess(List<CMGroup> list);

        void onFailed(String errorMsg);
    }

    public interface OnContactListener {
        void onSuccess(List<CMContact> list);

        void onFailed(String errorMsg);
    }
}
