/*
 * Converts chat messages between the SDK's CMMessage objects and flat ContentValues rows for the
 * local database, while BaseDBHelper runs the actual queries and writes. Reading walks a cursor of
 * one session's rows and rebuilds each message, choosing the body class from the integer
 * messageType column. Saving and updating flatten a message the other way, writing the same code
 * from the body's runtime type. The codes (1 location, 2 text, 3 audio, 4 video, 5 image, 6 file)
 * must stay identical across all three methods, or a stored row comes back with the wrong body or
 * none. Saving also passes the finished row on to the session write after the message write.
 */
package com.cmcc.officeSuite.frame.common.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so callers use it without creating an instance.
 */
public class MessageDao {
	
	/**
	 * 获取所有聊天消息
	 */
	public static List<CMMessage> getAllCMMessage(String session_to){
		// The helper chooses which rows belong to session_to; the returned list keeps the order in
		// which the cursor yields them.
		Cursor cursor = BaseDBHelper.getAllCMMessage(session_to);
		List<CMMessage> cmMessages = new ArrayList<CMMessage>();
		CMMessage cmMessage = null;
		while(cursor.moveToNext()){
			// Reset on every row so that a messageType outside 1..6 matches no case and the
			// message gets a null body instead of the previous row's body.
			MessageBody messageBody = null;
			switch (cursor.getInt(cursor.getColumnIndex("messageType"))) {
			case 1:
				// Location rows pass latitude, longitude and address to the constructor and then
				// set the snapshot fields one by one. fileLength is read as a string and parsed by
				// Long.valueOf, so the column must hold a number, and a null there throws.
				messageBody = new LocationMessageBody(cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")), cursor.getString(cursor.getColumnIndex("address")), null);
				((LocationMessageBody)messageBody).setWidth(cursor.getInt(cursor.getColumnIndex("width")));
				((LocationMessageBody)messageBody).setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				((LocationMessageBody)messageBody).setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				((LocationMessageBody)messageBody).setFileLength(Long.valueOf(cursor.getString(cursor.getColumnIndex("fileLength"))));
				((LocationMessageBody)messageBody).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
				((LocationMessageBody)messageBody).setOriginalUri(cursor.getString(cursor.getColumnIndex("originalUri")));
				break;
			// Text rows carry only messageContent; none of the file columns are read for them.
			case 2:
				messageBody = new TextMessageBody(cursor.getString(cursor.getColumnIndex("messageContent")));
				break;
			case 3:
				// Audio rows pass the duration column to the constructor and then set the same
				// four file fields as the other file-backed types.
				messageBody = new AudioMessageBody(null, cursor.getInt(cursor.getColumnIndex("duration")));
				((AudioMessageBody)messageBody).setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				((AudioMessageBody)messageBody).setFileLength(Long.valueOf(cursor.getString(cursor.getColumnIndex("fileLength"))));
				((AudioMessageBody)messageBody).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
				((AudioMessageBody)messageBody).setOriginalUri(cursor.getString(cursor.getColumnIndex("originalUri")));
				break;
			case 4:
				// Video rows read the same fields as audio rows, plus thumbnailUrl.
				messageBody = new VideoMessageBody(null, cursor.getInt(cursor.getColumnIndex("duration")));
				((VideoMessageBody)messageBody).setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				((VideoMessageBody)messageBody).setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				((VideoMessageBody)messageBody).setFileLength(Long.valueOf(cursor.getString(cursor.getColumnIndex("fileLength"))));
				((VideoMessageBody)messageBody).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
				((VideoMessageBody)messageBody).setOriginalUri(cursor.getString(cursor.getColumnIndex("originalUri")));
				break;
			case 5:
				// Image rows pass middleUri and smallUri to the constructor, then set width and
				// height as location rows do, followed by the file fields.
				messageBody = new ImageMessageBody(null, null, cursor.getString(cursor.getColumnIndex("middleUri")), cursor.getString(cursor.getColumnIndex("smallUri")));
				((ImageMessageBody)messageBody).setWidth(cursor.getInt(cursor.getColumnIndex("width")));
				((ImageMessageBody)messageBody).setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				((ImageMessageBody)messageBody).setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				((ImageMessageBody)messageBody).setFileLength(Long.valueOf(cursor.getString(cursor.getColumnIndex("fileLength"))));
				((ImageMessageBody)messageBody).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
				((ImageMessageBody)messageBody).setOriginalUri(cursor.getString(cursor.getColumnIndex("originalUri")));
				break;
			case 6:
				// File rows have no extra columns; only the four common file fields are set.
				messageBody = new FileMessageBody(null);
				((FileMessageBody)messageBody).setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				((FileMessageBody)messageBody).setFileLength(Long.valueOf(cursor.getString(cursor.getColumnIndex("fileLength"))));
				((FileMessageBody)messageBody).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
				((FileMessageBody)messageBody).setOriginalUri(cursor.getString(cursor.getColumnIndex("originalUri")));
				break;
			}
			// id and _time are read as strings and parsed with Integer.valueOf and Long.valueOf,
			// so each row needs numeric text there. For example, an id column holding 42 gives the
			// int 42, and a null makes the parse throw.
			cmMessage = new CMMessage(0, cursor.getString(cursor.getColumnIndex("_to")), messageBody, Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))), cursor.getInt(cursor.getColumnIndex("sendOrRecv")), cursor.getInt(cursor.getColumnIndex("contentType")), cursor.getInt(cursor.getColumnIndex("status")), Long.valueOf(cursor.getString(cursor.getColumnIndex("_time"))));
			// These fields are not constructor arguments, so they are set afterwards from their
			// own columns.
			cmMessage.setPacketId(cursor.getString(cursor.getColumnIndex("packetId")));
			cmMessage.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
			cmMessage.setFromNick(cursor.getString(cursor.getColumnIndex("fromNick")));
			cmMessage.setChatType(cursor.getInt(cursor.getColumnIndex("chatType")));
			
			// guid goes through the same string-to-Long parse as _time and needs a numeric value
			// in every row.
			cmMessage.setGuid(Long.valueOf(cursor.getString(cursor.getColumnIndex("guid"))));

			cmMessages.add(cmMessage);
		}
		// The list holds ordinary objects that do not depend on the cursor, so the cursor can be
		// closed before the list is returned.
		cursor.close();
		return cmMessages;
	}
	

	/**
	 * 保存新消息
	 */
	public static void saveCMMessage(CMMessage cmMessage){
		// Builds one row from the message, then hands the same values first to the message write
		// and then to the session write.
		ContentValues values = new ContentValues();
		values.put("id", cmMessage.getId());
		if(cmMessage.getPacketId()!=null)
			values.put("packetId", cmMessage.getPacketId());
		// A message without a sender is treated as sent by the logged-in user: the mobile and name
		// stored under the login keys fill _from and fromNick.
		if(cmMessage.getFrom()!=null)
			values.put("_from", cmMessage.getFrom());
		else{
			values.put("_from", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		}
		if(cmMessage.getFromNick()!=null)
			values.put("fromNick", cmMessage.getFromNick());
		else{
			values.put("fromNick", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
		}
		// _to falls back to the same logged-in mobile as _from, so a message with neither field
		// set is stored as sent from and to that user.
		if(cmMessage.getTo()!=null)
			values.put("_to", cmMessage.getTo());
		else{
			values.put("_to", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		}
		// Primitive fields are always put; only fields that hold objects are checked for null.
		values.put("sendOrRecv", cmMessage.getSendOrRecv());
		values.put("contentType", cmMessage.getContentType());
		values.put("chatType", cmMessage.getChatType());
		values.put("status", cmMessage.getStatus());
		values.put("_time", cmMessage.getTime());
		
		values.put("guid", cmMessage.getGuid());
		
		// The first instanceof branch that matches sets messageType, mirroring the switch in
		// getAllCMMessage. A null or unlisted body matches no branch, so the row gets neither
		// messageType nor any body columns.
		MessageBody msgBody = cmMessage.getMessageBody();
			if(msgBody instanceof LocationMessageBody){
				values.put("messageType", 1);
				values.put("latitude", ((LocationMessageBody) msgBody).getLatitude());
				values.put("longitude", ((LocationMessageBody) msgBody).getLongitude());
				// Null strings are skipped rather than put, so their keys are simply absent from
				// values.
				if(((LocationMessageBody) msgBody).getAddress()!=null)
					values.put("address", ((LocationMessageBody) msgBody).getAddress());
				values.put("width", ((LocationMessageBody) msgBody).getWidth());
				values.put("height", ((LocationMessageBody) msgBody).getHeight());
				if(((LocationMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((LocationMessageBody) msgBody).getFileName());
				// fileLength is put as a number, while getAllCMMessage reads it back as a string
				// and parses it.
				values.put("fileLength", ((LocationMessageBody) msgBody).getFileLength());
				if(((LocationMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((LocationMessageBody) msgBody).getLocalPath());
				if(((LocationMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((LocationMessageBody) msgBody).getOriginalUri());
			}
			else if(msgBody instanceof TextMessageBody){
				// Code 2 must match the text case of the read switch; only messageContent is
				// written for text.
				values.put("messageType", 2);
				if(((TextMessageBody) msgBody).getMessageContent()!=null)
					values.put("messageContent", ((TextMessageBody) msgBody).getMessageContent());
			}
			else if(msgBody instanceof AudioMessageBody){
				// Audio and video both write duration, which the read side passes to their
				// constructors.
				values.put("messageType", 3);
				values.put("duration", ((AudioMessageBody) msgBody).getDuration());
				if(((AudioMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((AudioMessageBody) msgBody).getFileName());
				values.put("fileLength", ((AudioMessageBody) msgBody).getFileLength());
				if(((AudioMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((AudioMessageBody) msgBody).getLocalPath());
				if(((AudioMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((AudioMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof VideoMessageBody){
				values.put("messageType", 4);
				values.put("duration", ((VideoMessageBody) msgBody).getDuration());
				if(((VideoMessageBody) msgBody).getThumbnailUrl()!=null)
					values.put("thumbnailUrl", ((VideoMessageBody) msgBody).getThumbnailUrl());
				if(((VideoMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((VideoMessageBody) msgBody).getFileName());
				values.put("fileLength", ((VideoMessageBody) msgBody).getFileLength());
				if(((VideoMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((VideoMessageBody) msgBody).getLocalPath());
				if(((VideoMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((VideoMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof ImageMessageBody){
				// middleUri and smallUri are the two strings the read side hands to the
				// ImageMessageBody constructor.
				values.put("messageType", 5);
				if(((ImageMessageBody) msgBody).getMiddleUri()!=null)
					values.put("middleUri", ((ImageMessageBody) msgBody).getMiddleUri());
				if(((ImageMessageBody) msgBody).getSmallUri()!=null)
					values.put("smallUri", ((ImageMessageBody) msgBody).getSmallUri());
				values.put("width", ((ImageMessageBody) msgBody).getWidth());
				values.put("height", ((ImageMessageBody) msgBody).getHeight());
				if(((ImageMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((ImageMessageBody) msgBody).getFileName());
				values.put("fileLength", ((ImageMessageBody) msgBody).getFileLength());
				if(((ImageMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((ImageMessageBody) msgBody).getLocalPath());
				if(((ImageMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((ImageMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof FileMessageBody){
				// File bodies write only the four common file fields under code 6.
				values.put("messageType", 6);
				if(((FileMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((FileMessageBody) msgBody).getFileName());
				values.put("fileLength", ((FileMessageBody) msgBody).getFileLength());
				if(((FileMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((FileMessageBody) msgBody).getLocalPath());
				if(((FileMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((FileMessageBody) msgBody).getOriginalUri());
				
			}
		// The message time is passed alongside the values. The session write receives the same
		// values, with the _from, fromNick and _to fallbacks already applied.
		BaseDBHelper.saveCMMessage(values, cmMessage.getTime());
		BaseDBHelper.saveOrUpdateCMSession(values);
	}
	
	/**
	 * 更新消息
	 */
	public static void updateCMMessage(CMMessage cmMessage){
		// Builds values as saveCMMessage does, but without the login fallbacks: a null sender,
		// nick or recipient is left out instead of being replaced.
		ContentValues values = new ContentValues();
		values.put("id", cmMessage.getId());
		if(cmMessage.getPacketId()!=null)
			values.put("packetId", cmMessage.getPacketId());
		if(cmMessage.getFrom()!=null)
			values.put("_from", cmMessage.getFrom());
		if(cmMessage.getFromNick()!=null)
			values.put("fromNick", cmMessage.getFromNick());
		if(cmMessage.getTo()!=null)
			values.put("_to", cmMessage.getTo());
		values.put("sendOrRecv", cmMessage.getSendOrRecv());
		values.put("contentType", cmMessage.getContentType());
		values.put("chatType", cmMessage.getChatType());
		// _time is not put into values here; the time is instead passed to updatCMMessage as a
		// separate argument.
		values.put("status", cmMessage.getStatus());
		
		values.put("guid", cmMessage.getGuid());
		
		// Uses the same type-to-code mapping as saveCMMessage; the numbers must stay in step with
		// the read switch.
		MessageBody msgBody = cmMessage.getMessageBody();
			if(msgBody instanceof LocationMessageBody){
				values.put("messageType", 1);
				values.put("latitude", ((LocationMessageBody) msgBody).getLatitude());
				values.put("longitude", ((LocationMessageBody) msgBody).getLongitude());
				if(((LocationMessageBody) msgBody).getAddress()!=null)
					values.put("address", ((LocationMessageBody) msgBody).getAddress());
				values.put("width", ((LocationMessageBody) msgBody).getWidth());
				values.put("height", ((LocationMessageBody) msgBody).getHeight());
				if(((LocationMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((LocationMessageBody) msgBody).getFileName());
				
				values.put("fileLength", ((LocationMessageBody) msgBody).getFileLength());
				if(((LocationMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((LocationMessageBody) msgBody).getLocalPath());
				if(((LocationMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((LocationMessageBody) msgBody).getOriginalUri());
			}
			else if(msgBody instanceof TextMessageBody){
				values.put("messageType", 2);
				if(((TextMessageBody) msgBody).getMessageContent()!=null)
					values.put("messageContent", ((TextMessageBody) msgBody).getMessageContent());
			}
			else if(msgBody instanceof AudioMessageBody){
				values.put("messageType", 3);
				values.put("duration", ((AudioMessageBody) msgBody).getDuration());
				if(((AudioMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((AudioMessageBody) msgBody).getFileName());
				values.put("fileLength", ((AudioMessageBody) msgBody).getFileLength());
				if(((AudioMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((AudioMessageBody) msgBody).getLocalPath());
				if(((AudioMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((AudioMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof VideoMessageBody){
				values.put("messageType", 4);
				values.put("duration", ((VideoMessageBody) msgBody).getDuration());
				if(((VideoMessageBody) msgBody).getThumbnailUrl()!=null)
					values.put("thumbnailUrl", ((VideoMessageBody) msgBody).getThumbnailUrl());
				if(((VideoMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((VideoMessageBody) msgBody).getFileName());
				values.put("fileLength", ((VideoMessageBody) msgBody).getFileLength());
				if(((VideoMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((VideoMessageBody) msgBody).getLocalPath());
				if(((VideoMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((VideoMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof ImageMessageBody){
				values.put("messageType", 5);
				if(((ImageMessageBody) msgBody).getMiddleUri()!=null)
					values.put("middleUri", ((ImageMessageBody) msgBody).getMiddleUri());
				if(((ImageMessageBody) msgBody).getSmallUri()!=null)
					values.put("smallUri", ((ImageMessageBody) msgBody).getSmallUri());
				values.put("width", ((ImageMessageBody) msgBody).getWidth());
				values.put("height", ((ImageMessageBody) msgBody).getHeight());
				if(((ImageMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((ImageMessageBody) msgBody).getFileName());
				values.put("fileLength", ((ImageMessageBody) msgBody).getFileLength());
				if(((ImageMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((ImageMessageBody) msgBody).getLocalPath());
				if(((ImageMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((ImageMessageBody) msgBody).getOriginalUri());
				
			}
			else if(msgBody instanceof FileMessageBody){
				values.put("messageType", 6);
				if(((FileMessageBody) msgBody).getFileName()!=null)
					values.put("fileName", ((FileMessageBody) msgBody).getFileName());
				values.put("fileLength", ((FileMessageBody) msgBody).getFileLength());
				if(((FileMessageBody) msgBody).getLocalPath()!=null)
					values.put("localPath", ((FileMessageBody) msgBody).getLocalPath());
				if(((FileMessageBody) msgBody).getOriginalUri()!=null)
					values.put("originalUri", ((FileMessageBody) msgBody).getOriginalUri());
			}
		// Unlike saveCMMessage, no session write follows, so an update reaches only what
		// updatCMMessage writes.
		BaseDBHelper.updatCMMessage(cmMessage.getTime(), values);
	}

}
