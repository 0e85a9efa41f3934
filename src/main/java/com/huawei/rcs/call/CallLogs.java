/*
 * Reads, writes and deletes call records for a calling library, working against either the
 * platform call log or the library's own call-log provider, whichever `CALLLOG_CONTENT_URI` points
 * at. A video call is stored as a main-table row whose type is reduced to 1..3, plus a row in the
 * `RichCalllogData` table that links back through `calls_id` and keeps the full type 4..6. Every
 * read method loads that rich table into an id-to-type map and uses it to restore the video type
 * on each row. Rows are then returned one by one or grouped per number through `CallLoProcessor`.
 * `createInstance` must run once before `getInstance` returns anything but null. Most methods
 * catch provider exceptions, log them and return whatever they had built so far.
 */
package com.huawei.rcs.call;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.call.provider.CallLogConsts;
import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class CallLogs {
    /**
     * Log tag passed to every `LogApi` call in this class.
     */
    static final String TAG = "V2OIP";
    
    /**
     * Public call types 1..6: each video type equals the matching voice type plus 3, which is how
     * the insert methods derive the stored main-table type and how `isSameAction` pairs them.
     */
    public static final int CALLLOG_TYPE_VOICE_INCOMING = 1;
    public static final int CALLLOG_TYPE_VOICE_OUTGONG = 2;
    public static final int CALLLOG_TYPE_VOICE_MISSING = 3;
    public static final int CALLLOG_TYPE_VIDEO_INCOMING = 4;
    public static final int CALLLOG_TYPE_VIDEO_OUTGONG = 5;
    public static final int CALLLOG_TYPE_VIDEO_MISSING = 6;
    
    /**
     * Filter selectors for `getAllCallLogsList` and `getCallLogsByType`. Because they share the
     * values 1 and 2 with the incoming and outgoing voice types, a caller passing 1 or 2 gets the
     * audio or video filter, not a match on the stored type.
     */
    private static final int CALLLOG_TYPE_ALL = 0;
    private static final int CALLLOG_TYPE_AUDIO = 1;
    private static final int CALLLOG_TYPE_VIDEO = 2;
    /**
     * Upper bound of the reserved type range: `insertCustomCallLog` refuses any type from 0 up to
     * and including this value.
     */
    private static final int CALLLOG_TYPE_LIMIT = 32;
    /**
     * Selectors accepted by `deleteCalllogByNumberAndType`; any other value makes it return
     * without deleting.
     */
    private static final int CALLLOG_TYPE_DELETE_INCOMING = 1;
    private static final int CALLLOG_TYPE_DELETE_OUTGOING = 2;
    private static final int CALLLOG_TYPE_DELETE_MISSED = 3;
    
    /**
     * Single instance, created only by `createInstance` under the class lock.
     */
    private static CallLogs instance = null;
    private Context ctx = null;

    /**
     * Table that most queries, updates and deletes use. It is shared by all callers and reassigned
     * by the constructor and by `setCallLogUri`. `deleteAllCalllogs`, `insertCustomCallLog` and
     * `getAllCallLogsByType` name their providers directly instead.
     */
    public static Uri CALLLOG_CONTENT_URI = null;

    /**
     * Only the first call builds the instance. Later calls are ignored, so a different context
     * passed afterwards is never stored.
     */
    public static synchronized void createInstance(Context ctx) {
        if (instance == null) {
            instance = new CallLogs(ctx);
        }
    }

    /**
     * Returns null until `createInstance` has run.
     */
    public static CallLogs getInstance() {
        return instance;
    }
    
    /**
     * Stores the context used for every content resolver call, then picks the initial table.
     */
    private CallLogs(Context ctx) {
        this.ctx = ctx;
        // `Class.forName` probes whether the platform call-log class can be loaded. If it cannot,
        // the library's own table is used instead and the `UseSysCallLog` setting is forced to
        // "no", so later `_CallApi.getIsUseSysCallLog()` checks should pick the matching fill
        // routines.
        try {
            Class.forName("android.provider.CallLog$Calls");
            CALLLOG_CONTENT_URI = android.provider.CallLog.Calls.CONTENT_URI;
        } catch(Exception e) {
            CALLLOG_CONTENT_URI = CallLogConsts.Calls.CONTENT_URI;
            CallApi.setCustomCfg("UseSysCallLog", "no");
            LogApi.e(TAG, "CallLogs system calllog no found: " + e.getMessage());
        }
    }

    /**
     * Reselects the shared table from the current `UseSysCallLog` setting without probing the
     * platform class again. It must run after that setting changes, or reads would go to one table
     * while being parsed with the other table's column set.
     */
    protected synchronized static void setCallLogUri() {
        if (_CallApi.getIsUseSysCallLog()) {
            CALLLOG_CONTENT_URI = android.provider.CallLog.Calls.CONTENT_URI;
        } else {
            CALLLOG_CONTENT_URI = CallLogConsts.Calls.CONTENT_URI;
        }
        
    }
    /**
     * delete all call logs
     */
    public void deleteAllCalllogs() {
        // Clears the rich table, then the library table, then the platform table, whatever the
        // shared URI is. The steps run in order inside one try block, so an exception stops every
        // later step. If the platform class cannot be loaded, `Class.forName` throws after the
        // first two deletes have run, and only the platform rows survive.
        try {
            //Delete rich call logs.
            int RichCallLogCount = ctx.getContentResolver().delete(RichCalllogData.CONTENT_URI, null,null);
            //Delete RCS call logs.
            int RCSLogCount = ctx.getContentResolver().delete(CallLogConsts.Calls.CONTENT_URI, null, null);
            LogApi.d(TAG, "CallLogs deleteAllCallLogs RichCallLog:" + RichCallLogCount  + " RCSLog:" + RCSLogCount);
            Class.forName("android.provider.CallLog$Calls");
            int SysCalllog = ctx.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI, null, null);
            LogApi.d(TAG, "CallLogs deleteAllCallLogs SysCalllog:" + SysCalllog);
        }catch (Exception ee) {
            LogApi.e(TAG, "CallLogs deleteAllCalllogs: " + ee.getMessage());
        }
    }

    /**
     * delete call logs by specified id
     * @param callLogId specified id
     */
    public void deleteCalllog(String callLogId) {
        // The same id removes the main row by `_id` and its linked rich row by `calls_id`, so a
        // video record loses both halves. If the first delete throws, the rich row is kept.
        try {
            //delete call log
            ctx.getContentResolver().delete(CALLLOG_CONTENT_URI, "_id=?", new String[]{callLogId});
            ctx.getContentResolver().delete(RichCalllogData.CONTENT_URI, "calls_id=?",new String[]{callLogId});
        }catch(Exception e){
            LogApi.e(TAG,"CallLogs deleteCalllog" + e.getMessage());
        }
    }
    /**
     * delete call logs by specified number
     * @param contact specified number
     */
    public void deleteCalllogByContact(String contact) {
        // Exact string match on the number; a number stored with a prefix, such as a country code,
        // is not removed here (see `deleteAllCalllogByContact` for suffix matching).
        try {
            //delete call log
            ctx.getContentResolver().delete(CALLLOG_CONTENT_URI, "number=?", new String[]{contact});
            
            //delete RCS call log
            ctx.getContentResolver().delete(RichCalllogData.CONTENT_URI, "contact_number=?", new String[]{contact});
        }catch(Exception e){
            LogApi.e(TAG,"CallLogs deleteCalllogByContact" + e.getMessage());
        }
    }
    
    /**
     * delete call logs by specified number
     * @param contact specified number
     */
    public void deleteAllCalllogByContact(String contact) {
        // Walks the whole shared table newest first and treats a stored number as the same contact
        // when either string ends with the other. For example, a stored "+8613800000000" matches
        // "13800000000". Each match deletes every row carrying that exact stored number, plus its
        // rich rows. The walk stops after two matching numbers, after a failed requery, or at the
        // end of the table. A null stored number throws inside the loop; the exception is logged
        // and the walk ends.
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, null, null, null, "date DESC");
            if(cursor != null && cursor.moveToFirst() ){
                int  deletecount = 0;
                do {
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    if (number.endsWith(contact) || contact.endsWith(number)) {
                        // Deleting through the resolver does not change the open cursor, so after
                        // a successful delete the table is queried again.
                        int ret = ctx.getContentResolver().delete(CALLLOG_CONTENT_URI, "number=?", new String[]{number});
                        if (0 != ret) {
                            int lastposition = cursor.getPosition();
                            cursor.close();
                            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, null, null, null, "date DESC");
                            if (null != cursor) {
                                // Reopening shifts the rows up, so the cursor is placed one row
                                // back. The following `moveToNext` then lands on the row that now
                                // sits where the deleted one was. At position 0 this means
                                // position -1, before the first row, which `moveToNext` turns into
                                // row 0.
                                cursor.moveToPosition(lastposition -1);
                                LogApi.d(TAG, "Call CallLogs deleteAllCalllogByContact new cursor is not null.");
                            }
                            LogApi.d(TAG, "Call CallLogs deleteAllCalllogByContact lastCursorPosition:" + lastposition);
                        }
                        //delete RCS call log
                        ctx.getContentResolver().delete(RichCalllogData.CONTENT_URI, "contact_number=?", new String[]{number});
                        // Counts matching numbers, not deleted rows; it is raised even when the
                        // main-table delete removed nothing.
                        deletecount ++;
                        
                    }
                    // `continue` in a do-while jumps to the `moveToNext` condition. A null cursor
                    // from a failed requery must break here, before that condition would
                    // dereference it.
                    if (null != cursor && deletecount < 2) {
                        continue;
                    } else {
                        break;
                    }
                }while (cursor.moveToNext());
                
            }
        }
        catch(Exception e){
            LogApi.e(TAG,"Call CallLogs deleteAllCalllogByContact: deleteAllCalllogByContact get Exception"+e.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return;
    }
    
     /**
     * delete call logs by specified number and type
     * @param number specified number
     * @param deleteType specified type
     */
    public void deleteCalllogByNumberAndType(String number,int deleteType) {
        // A null or empty number deletes nothing.
        if (!TextUtils.isEmpty(number)) {
            String systemWhere = "";
            String rcsWhere = ""; 
            String  systemWhereValue = "";
            String  rcsWhereValue = "";
            // Each selector maps to the stored main-table type (1..3) and to the full rich-table
            // video type (4..6).
            switch(deleteType){
                case CALLLOG_TYPE_DELETE_INCOMING:
                    systemWhereValue = "1";
                    rcsWhereValue = "4";
                    break;
                case CALLLOG_TYPE_DELETE_OUTGOING:
                    systemWhereValue = "2";
                    rcsWhereValue = "5";
                    break;
                case CALLLOG_TYPE_DELETE_MISSED:
                    systemWhereValue = "3";
                    rcsWhereValue = "6";
                    break;
                default:
                    return;
            }
            // The type is concatenated as a literal and only the number is bound. For example,
            // deleteType 3 gives "number=? and type = 3" and "contact_number=? and type = 6".
            // Video calls are stored in the main table with the voice type, so the first delete
            // removes both voice and video rows of that kind for the number.
            systemWhere = "number=? and type = " + systemWhereValue;
            rcsWhere = "contact_number=? and type = " + rcsWhereValue;
            LogApi.d(TAG, "CallLogs deleteCalllogByNumberAndType systemWhere:" + systemWhere +" rcsWhere:" + rcsWhere);
            try {
                //delete call log
                ctx.getContentResolver().delete(CALLLOG_CONTENT_URI, systemWhere, new String[]{number});
                
                //delete RCS call log
                ctx.getContentResolver().delete(RichCalllogData.CONTENT_URI, rcsWhere, new String[]{number});
            } catch(Exception e){
                LogApi.e(TAG,"CallLogs deleteCalllogByNumberAndType" + e.getMessage());
            }
        }
        
    }

    /**
     * A count of -1 means no limit on the number of groups.
     */
    public List<CallLogUISummary> getAllCallLogs() {
        return getAllCallLogsGroupByContact(-1);
    }

    /**
     * Returns one summary per grouped number, newest first; `dwCount` caps the number of groups
     * when it is positive.
     */
    public List<CallLogUISummary> getAllCallLogsGroupByContact(int dwCount) {
        List<CallLogUISummary> callLogUISummaryList = new ArrayList<CallLogUISummary>();
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, null, null,null,
                    "date DESC");

            // The fill routine is chosen by the setting, not by the URI. The library variant reads
            // `sip_uri`, and `getColumnIndexOrThrow` throws if the queried table has no such
            // column. That exception is caught below and the list is returned as it stands.
            if (_CallApi.getIsUseSysCallLog()) {
                fillCallLogsFromCursor(callLogUISummaryList, cursor, dwCount);
            } else {
                fillCallLogConstsFromCursor(callLogUISummaryList, cursor, dwCount);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"Call CallLogs getAllCallLogsGroupByContact: getAllCallLogs get Exception"+ee.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogUISummaryList;
    }

    /**
     * Returns one `CallLog` per row, with no grouping, filtered by selector (0 all, 1 audio, 2
     * video, otherwise the stored type).
     */
    public List<CallLog> getAllCallLogsList(int iCallType, int iCount) {
        List<CallLog> callLogList = new ArrayList<CallLog>();
        Cursor cursor = null;
        String where = null;
        // Stays empty for the "all" selector, so the query gets an empty argument array and a null
        // selection.
        List<String> whereArgs = new ArrayList<String>();
        if (iCallType != CALLLOG_TYPE_ALL) {
            where = getTypeWhere(iCallType, whereArgs);
        }
        // The row limit travels inside the sort-order string: iCount 20 gives "date DESC LIMIT
        // 20", while 0 or a negative value gives plain "date DESC".
        String orderby = "date DESC" + (iCount < 1 ? "" : " LIMIT " + iCount);
        try {            
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, null, where,
                    whereArgs.toArray(new String[0]), orderby);
           
            if (_CallApi.getIsUseSysCallLog()) {
                fillCallLogsFromCursor(callLogList, cursor);
            } else {
                fillCallLogConstsFromCursor(callLogList, cursor);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"Call CallLogs getAllCallLogsList: getAllCallLogs get Exception"+ee.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogList;
    }

    /**
     * AUDIO and VIDEO select by the rich call log, since the main table stores video calls as
     * 1..3: VIDEO keeps the rows that have a rich call log row and AUDIO those that have none.
     * Any other type is matched on the stored type.
     */
    private String getTypeWhere(int iCallType, List<String> whereArgs) {
        // Any other selector becomes a quoted literal; for example, 3 gives "type = '3'" with no
        // bound argument.
        if (iCallType != CALLLOG_TYPE_AUDIO && iCallType != CALLLOG_TYPE_VIDEO) {
            return "type = '" + String.valueOf(iCallType) + "'";
        }
        // The ids of every rich row become the bound arguments. With rich ids "7" and "9", VIDEO
        // yields "_id IN (?,?)" and AUDIO yields "_id NOT IN (?,?)".
        whereArgs.addAll(getCallLogIdListByType(CALLLOG_TYPE_VIDEO));
        return "_id " + (iCallType == CALLLOG_TYPE_VIDEO ? "IN" : "NOT IN") + " ("
                + TextUtils.join(",", Collections.nCopies(whereArgs.size(), "?")) + ")";
    }

    /**
     * Get call log summarys for UI by a given type. 
     * @param iCallType specified type
     * @param iCount groups
     * @return lis which contain the call log summarys.
     */
    public List<CallLogUISummary> getCallLogsByType(int iCallType,int iCount) {
        // Same grouping as `getAllCallLogsGroupByContact`, but with a type filter and an explicit
        // column list.
        List<CallLogUISummary> callLogUISummaryList = new ArrayList<CallLogUISummary>();
        Cursor cursor = null;
        String where = null;
        String[] projection;
        // `sip_uri` is requested only for the library table, because only the library fill routine
        // reads it and the platform table is queried without it.
        if (_CallApi.getIsUseSysCallLog()) {
            projection = new String[]{"number", "name",
                    "date", "type", "new", "duration",
                    "_id"};
        } else {
            projection = new String[]{"number", "name",
                            "date", "type", "new", "duration",
                            "_id","sip_uri"};
        }

        List<String> whereArgs = new ArrayList<String>();
        if (iCallType != CALLLOG_TYPE_ALL) {
            where = getTypeWhere(iCallType, whereArgs);
        }
        try {
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI,
                            projection, where, whereArgs.toArray(new String[0]), "date DESC");
            if (_CallApi.getIsUseSysCallLog()) {
                fillCallLogsFromCursor(callLogUISummaryList, cursor, iCount);
            } else {
                fillCallLogConstsFromCursor(callLogUISummaryList, cursor, iCount);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"Call CallLogs getCallLogsByType: getCallLogsByType get Exception" + ee.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogUISummaryList;
    }
    
    /**
     * Always asks the platform call log, whatever table is selected.
     */
    public String getLastOutGoingCallNumber() {
        return android.provider.CallLog.Calls.getLastOutgoingCall(ctx);
    }
    /**
     * Get call log details for UI by a given number. 
     * @param number specified number
     * @return list which contain the call log details.
     */
    public List<CallLogUIDetail> getCallLogDetailByNumber(String number){
        // Returns every row for the number, newest first, with video types restored, and then
        // marks those same rows as read.
        List<CallLogUIDetail> callLogUIDetailList = new ArrayList<CallLogUIDetail>();
        Cursor cursor = null;
        String where = null;
        String[] whereArgs = null;
        //Rich call log types keyed by call log id.
        HashMap<String,Integer> MapOfCallLog = getRichCallLogTypes();
        // Numbers at or above the comparison length are matched by suffix: the pattern is "%"
        // followed by the value `getOnlyUri` returns, so any stored number ending in it qualifies.
        // Shorter numbers must match exactly. A null number throws here, before the try block.
        if (number.length() >= SysApi.PhoneUtils.getMaxUriLenForCmp()) {
            where = "number LIKE ?";
            whereArgs = new String[]{"%" + SysApi.PhoneUtils.getOnlyUri(number)};
        } else {
            where = "number = ?";
            whereArgs = new String[]{number};
        }
       
        try{
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, 
                null, where, whereArgs, "date DESC");
            if(cursor != null && cursor.moveToFirst()){
                do{
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String callType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                    
                    // A linked rich row replaces the stored type. For example, id "12" stored as
                    // "2" with a rich type of 5 is reported as "5".
                    if (MapOfCallLog.get(id)!=null) {
                        callType = MapOfCallLog.get(id).toString();
                    }
                    CallLogUIDetail callLogUIDetail = new CallLogUIDetail(id, callDate, callType, duration);
                    callLogUIDetailList.add(callLogUIDetail);
                    
                }while(cursor.moveToNext());
            }
        }catch(Exception ee){
            LogApi.e(TAG,"Call CallLogs getCallLogDetailByNumber: getCallLogDetailByNumber get Exception" + ee.getMessage());
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
                
        // Runs outside the try block with the same selection as the query, so an update failure
        // reaches the caller, and it runs even when the query failed.
        updateCallLogRecordStatus(where, whereArgs);
        return callLogUIDetailList;      
    }
    /**
     * Returns up to `limit` of the newest rows as separate `CallLog` entries; a limit below 1
     * returns an empty list.
     */
    public List<CallLog> getCallLogsCombineMissedWithLimit(int limit) {
        List<CallLog> callLogList = new ArrayList<CallLog>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, null, null,null,
                    "date DESC");
            if (_CallApi.getIsUseSysCallLog()) {
                fillCallLogsCombineMissed(callLogList, cursor, limit);
            } else {
                fillCallLogConstsCombineMissed(callLogList, cursor, limit);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"Call CallLogs getAllCallLogsList: getAllCallLogs get Exception"+ee.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogList;
    }
    /**
     * Each of the first `limit` rows in cursor order becomes one `CallLog`, with the rich type
     * overriding the stored one.
     */
    private void fillCallLogsCombineMissed(List<CallLog> callLogList, Cursor cursor, int limit) {
        if (cursor == null || limit < 1) {
            return;
        }
        int count = cursor.getCount();
        if (0 == count) {
            return;
        }
        HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
        List<String> tempNumber = new ArrayList<String>();
        // The loop lowers `limit` as it goes, so it ends at whichever comes first. For example, 50
        // rows with a limit of 10 give rows 0..9.
        for (int i = 0; i < count  && limit > 0; i++, limit--) {
            cursor.moveToPosition(i);
            String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
            String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
            String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

            // Rich types are keyed by the main row's `_id` as a string, matching `calls_id` in the
            // rich table.
            Integer rcstype = callLogTypeHashMap.get(logid);
            if (null != rcstype) {
                callType = rcstype;
            }
            PeerInfo cRemoteInfo = new PeerInfo(name, number);
            if(callType != null && (callType.intValue() == CALLLOG_TYPE_VOICE_MISSING 
                 || callType.intValue() == CALLLOG_TYPE_VIDEO_MISSING)) {
                if(tempNumber != null && !tempNumber.contains(number)) {
                    // A row counts as unread only when its `new` column reads exactly "1". A null
                    // value throws; the caller catches it and keeps the entries already added.
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                    tempNumber.add(number);
                 } else {
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                 }
            } else {
                callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
            }
        }
        if (callLogTypeHashMap != null) {
            callLogTypeHashMap.clear();
        }
        return;
    }
    /**
     * Library-table counterpart of `fillCallLogsCombineMissed`; it also reads `sip_uri` and passes
     * it into the peer info.
     */
    private void fillCallLogConstsCombineMissed(List<CallLog> callLogList, Cursor cursor, int limit) {
        if (cursor == null || limit < 1) {
            return;
        }
        
        int count = cursor.getCount();
        if (0 == count) {
            return;
        }
        HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
        List<String> tempNumber = new ArrayList<String>();
        for (int i = 0; i < count && limit > 0; i ++, limit --) {
            cursor.moveToPosition(i);
            String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String sip_uri = cursor.getString(cursor.getColumnIndexOrThrow("sip_uri"));
            String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
            String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
            String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            
            Integer rcstype = callLogTypeHashMap.get(logid);
            if (null != rcstype) {
                callType = rcstype;
            }
            PeerInfo cRemoteInfo = new PeerInfo(name, number, sip_uri);
            if(callType != null && (callType.intValue() == CALLLOG_TYPE_VOICE_MISSING 
                 || callType.intValue() == CALLLOG_TYPE_VIDEO_MISSING)) {
                if(tempNumber != null && !tempNumber.contains(number)) {
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                    tempNumber.add(number);
                    
                } else {
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                }
            } else {
                callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
            }
           
        }
        if (callLogTypeHashMap != null) {
            callLogTypeHashMap.clear();
        }
        return;
    }
    /**
     * Folds rows into one `CallLoProcessor` per number, keeps them in first-seen order (newest
     * call first), and then emits one summary per group. Each new group also receives the rich
     * type map.
     */
    private void fillCallLogsFromCursor(List<CallLogUISummary> callLogUISummaryList, Cursor cursor, int iCount) {
        HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
        if(cursor!=null){
            int count = cursor.getCount();
            if(count !=0){
                // Sized to the row count, since there can be at most one group per row.
                CallLoProcessor tmpCallLogContent[] = new CallLoProcessor[count];
                int currentNumber = 0;
                for(int i=0;i < count;i++){
                    cursor.moveToPosition(i);
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                    String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
             
                    if (currentNumber != 0) {
                        int j = 0;
                        for(; j < currentNumber; j++){
                            // Linear search over the groups built so far. A row joins the first
                            // group whose `equals` accepts its number string; otherwise it opens a
                            // new group.
                            if(tmpCallLogContent[j].equals(number)){
                                tmpCallLogContent[j].increaseTimes(logid, callDate, callType, isNew, duration);
                                break;
                            }
                        }
                        
                        if(j == currentNumber){
                            tmpCallLogContent[currentNumber] = new CallLoProcessor(logid, name, number, "", callDate,
                                callType , isNew, duration, callLogTypeHashMap); 
                            currentNumber++;
                        }
                    } else {
                        tmpCallLogContent[0] = new CallLoProcessor(logid, name, number, "", callDate,
                                callType , isNew, duration, callLogTypeHashMap);
                        currentNumber++;
                    }
                    // Stops immediately after the group that reaches `iCount` is created. Older
                    // rows for groups already built are therefore not folded in. For example, with
                    // iCount 2, rows A, A, B, A stop after B, and A counts two calls, not three.
                    if(iCount > 0 && currentNumber==iCount){
                        break;
                    }
                }
                
                if(currentNumber > 0 ){
                	for(int j=0; j < currentNumber; j++){
                	    callLogUISummaryList.add(tmpCallLogContent[j].getCallLogSummary());
                    }
                }
                // Cleared after use; the processors got the same map object and no longer need it
                // once summaries are built.
                if (callLogTypeHashMap != null) {
                    callLogTypeHashMap.clear();
                }
            }
        } 
    }
    /**
     * Library-table grouping. It works like `fillCallLogsFromCursor`, but carries `sip_uri` into
     * each group and also splits a number's rows by call direction.
     */
    private void fillCallLogConstsFromCursor(List<CallLogUISummary> callLogUISummaryList, Cursor cursor, int iCount) {
        HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
        if(cursor!=null){
            int count = cursor.getCount();
            if(count !=0){
                CallLoProcessor tmpCallLogContent[] = new CallLoProcessor[count];
                int currentNumber = 0;
                for(int i=0;i < count;i++){
                    cursor.moveToPosition(i);
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String sipUri = cursor.getString(cursor.getColumnIndexOrThrow("sip_uri"));
                    String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                    String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    
                    if (currentNumber != 0) {
                        int j = 0;
                        for(; j < currentNumber; j++){
                            // A row joins a group only when the number matches and `isSameAction`
                            // pairs the group's `myCallLogType` with the row's raw stored type.
                            // For example, stored types 2, 1, 5 for one number form {2, 5} and
                            // {1}.
                            if(tmpCallLogContent[j].equals(number)
                                && isSameAction(tmpCallLogContent[j].myCallLogType, callType)){
                                tmpCallLogContent[j].increaseTimes(logid, callDate, callType, isNew, duration);
                                break;
                            }
                        }
                        if(j == currentNumber){
                            tmpCallLogContent[currentNumber] = new CallLoProcessor(logid, name, number, sipUri, callDate,
                                callType , isNew, duration, callLogTypeHashMap); 
                            currentNumber++;
                        }
                    } else {
                        tmpCallLogContent[0] = new CallLoProcessor(logid, name, number, sipUri, callDate,
                                callType , isNew, duration, callLogTypeHashMap);
                        currentNumber++;
                    }
                    if(iCount > 0 && currentNumber==iCount){
                        break;
                    }
                }
                
                if(currentNumber > 0 ){
                    for(int j=0; j < currentNumber; j++){
                        callLogUISummaryList.add(tmpCallLogContent[j].getCallLogSummary());
                    }
                }
                if (callLogTypeHashMap != null) {
                    callLogTypeHashMap.clear();
                }
            }
        }
    }
    /**
     * Flat list: one `CallLog` per row, in cursor order, with the rich type overriding the stored
     * type.
     */
    private void fillCallLogsFromCursor(List<CallLog> callLogList, Cursor cursor) {      
        if(cursor!=null){
            int count = cursor.getCount();
            if(count !=0){
                // The rich map is loaded only when there are rows to convert.
                HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
                for(int i=0;i < count;i++){
                    cursor.moveToPosition(i);
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                    String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    Integer rcstype = callLogTypeHashMap.get(logid);
                    if (null != rcstype) {
                        callType = rcstype;
                    }
                    PeerInfo cRemoteInfo = new PeerInfo(name, number);
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                }

                if (callLogTypeHashMap != null) {
                    callLogTypeHashMap.clear();
                }
            }
        } 
    }
    /**
     * Library-table counterpart of the flat fill; it adds `sip_uri` to each peer.
     */
    private void fillCallLogConstsFromCursor(List<CallLog> callLogList, Cursor cursor) {      
        if(cursor!=null){
            int count = cursor.getCount();
            if(count !=0) {               
                HashMap<String, Integer> callLogTypeHashMap = getRichCallLogTypes();
                for(int i=0;i < count;i++){
                    cursor.moveToPosition(i);
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String sipUri = cursor.getString(cursor.getColumnIndexOrThrow("sip_uri"));
                    String callDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    Integer callType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    String isNew = cursor.getString(cursor.getColumnIndexOrThrow("new"));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                    String logid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    Integer rcstype = callLogTypeHashMap.get(logid);
                    if (null != rcstype) {
                        callType = rcstype;
                    }
                    PeerInfo cRemoteInfo = new PeerInfo(name, number, sipUri);
                    callLogList.add(new CallLog(cRemoteInfo, callDate, duration, callType.intValue(), isNew.equals("1"), logid));
                }
                if (callLogTypeHashMap != null) {
                    callLogTypeHashMap.clear();
                }
            }
        }
    }
    /**
     * Get the rich call logs with each id and it's type. 
     * @return HashMap which contain the each id and it's type.
     */
    private HashMap<String, Integer> getRichCallLogTypes() {

        // Queried on every call, so each read pays for a full scan of the rich table.
        HashMap<String, Integer> callLogMap = new HashMap<String, Integer>(); 
        Uri callLogRcS = RichCalllogData.CONTENT_URI;
        Cursor cursor = null;
        
        try {
            cursor  = ctx.getContentResolver().query(callLogRcS,
                     new String[] { "calls_id", "type" },null, null, null);

            // A null cursor throws here and is caught, which yields an empty map, so no type is
            // overridden.
            while (cursor.moveToNext()){
                String callslogid = cursor.getString(cursor.getColumnIndex("calls_id"));
                // The type is stored as text and parsed. A non-numeric value throws, ends the
                // scan, and returns the entries read so far. A repeated `calls_id` keeps the type
                // of the later row.
                Integer type = Integer.valueOf(cursor.getString(cursor.getColumnIndex("type")));
                if (callslogid != null && type != null) {       
                    callLogMap.put(callslogid, type);
                }
            }
            
        } catch (Exception ee) {
            LogApi.e(TAG, "Call CallLogs getRichCallLogTypes: " + ee.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogMap;
    }

    /**
    * Get each call log id with its type.
    * @return HashMap {_id, type}
    */
    private HashMap<String, Integer> getOriginalCallLogTypes()
    {
        // Maps every `_id` in the selected table to its stored type (1..3 for calls inserted by
        // this class). `getCallLogIdListByType` uses it to list all ids.
        HashMap<String, Integer> callLogMap = new HashMap<String, Integer>();
        String[] projection = new String[] {
            "_id",
            "type",
        };
        Cursor cursor = null;

        try{
            cursor = ctx.getContentResolver().query(CALLLOG_CONTENT_URI, projection, null, null,
                    "date DESC");
            if (null != cursor) {
                String callslogid = null;
                Integer type = null;

                while (cursor.moveToNext()) {
                    callslogid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    if (callslogid != null && type != null) {
                        callLogMap.put(callslogid, type);
                    }
                }
            }
        } catch (Exception ee) {
            LogApi.e(TAG, "Call CallLogs getOriginalCallLogTypes: get Exception " + ee.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogMap;
    }

    /**
     * Returns ids as strings in hash-map order. For 0 it lists every id in the selected table. For
     * 2 it lists every id named by a rich row, whether or not that main row still exists. For 1 it
     * lists the main ids that have no rich row. Any other value returns an empty list.
     */
    protected List<String> getCallLogIdListByType(int type) {
        List<String> callLogIdList = new ArrayList<String>();
        HashMap<String, Integer> callLogMap = new HashMap<String, Integer>();

        if (type == CALLLOG_TYPE_ALL) {
             for (String keys : getOriginalCallLogTypes().keySet()) {
                 callLogIdList.add(keys);
             }
        } else if(type == CALLLOG_TYPE_VIDEO) {
            for (String keys : getRichCallLogTypes().keySet()) {
                callLogIdList.add(keys);
            }
        } else if(type == CALLLOG_TYPE_AUDIO) {
            HashMap<String, Integer> callLogEntireMap = getOriginalCallLogTypes();
            HashMap<String, Integer> callLogRichMap = getRichCallLogTypes();
            for (String keys : callLogEntireMap.keySet()) {
                if (!(callLogRichMap.containsKey(keys))) {
                    callLogIdList.add(keys);
                }
            }
        }
        return callLogIdList;
    }

    /**
     * Spaces are stripped from the number before both inserts, so the main and rich rows store the
     * same string that the delete-by-number methods compare against.
     */
    public void insertCallLogRecord(String Number, String Name ,int iCallType, int iDuration, long calltime) {
        LogApi.d(TAG, "CallLogs insertCallLogRecord: number("+Number+")"+" type("+iCallType+")"+" duration("+iDuration+")"+" calltime ("+ calltime+")");
        if(Number != null){
            Number = Number.replaceAll(" ", "");
        }

        int  callType = iCallType;
        // Video types lose 3 for the main table's `type` column, while `numbertype` keeps the full
        // value. For example, iCallType 5 is stored with type 2 and numbertype 5.
        if(iCallType > CallLogs.CALLLOG_TYPE_VOICE_MISSING) {
            callType = callType - CallLogs.CALLLOG_TYPE_VOICE_MISSING;
        }
        
        try{
            ContentValues values = new ContentValues();
            values.put("number", Number);
            values.put("date", calltime);
            values.put("duration", iDuration);
            values.put("type", callType);
            values.put("new", 1);
            values.put("name", Name);
            values.put("numbertype", iCallType);
            values.put("numberlabel", "");
            // Goes to the selected table; the returned URI carries the new row's id.
            Uri recorduri = ctx.getContentResolver().insert(CALLLOG_CONTENT_URI, values);
            //同时插入个人CallLog信息 如果是视频记录
            if(iCallType > CallLogs.CALLLOG_TYPE_VOICE_MISSING && recorduri != null) {
                ContentValues callogvalues = new ContentValues();
                // `parseId` takes the number at the end of the returned URI. That id, stored as
                // `calls_id`, is the key every read uses to restore the video type.
                long  callid = ContentUris.parseId(recorduri);
                callogvalues.put("contact_number", Number);
                callogvalues.put("calls_id", String.valueOf(callid));
                callogvalues.put("type", String.valueOf(iCallType));
                ctx.getContentResolver().insert(RichCalllogData.CONTENT_URI, callogvalues);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"CallLogs insertCallLogRecord: Exception ee is"+ee.getMessage());
        }
    }


    /**
     * Same as the shorter overload, but it also stores the SIP URI and the two PAI fields in the
     * main row.
     */
    public void insertCallLogRecord(String Number,String Name, String sip_uri ,int iCallType,
            int iDuration, long calltime, String pai_uri,String pai_sip_uri) {
        LogApi.d(TAG, "CallLogs insertCallLogRecord: number("+Number+")" + " uri("+ sip_uri+")"
            +" type("+iCallType+")"+" duration("+iDuration+")"+" calltime ("+ calltime+")"+
            " paiUri (" + pai_uri + ")"+ " paiSipUri (" +pai_sip_uri + ")");
        if(Number != null){
            Number = Number.replaceAll(" ", "");
        }

        // Same reduction as the shorter overload: any type above 3 loses 3, so 6 is stored as 3
        // and linked to a rich row holding "6".
        int  callType = iCallType;
        if(iCallType > CallLogs.CALLLOG_TYPE_VOICE_MISSING) {
            callType = callType - CallLogs.CALLLOG_TYPE_VOICE_MISSING;
        }
        
        try{
            ContentValues values = new ContentValues();
            values.put("number", Number);
            values.put("date", calltime);
            values.put("duration", iDuration);
            values.put("type", callType);
            values.put("new", 1);
            values.put("name", Name);
            values.put("numbertype", iCallType);
            values.put("numberlabel", "");
            values.put("sip_uri", sip_uri);
            values.put("pai_uri", pai_uri);
            values.put("pai_sip_uri", pai_sip_uri);
            Uri recorduri = ctx.getContentResolver().insert(CALLLOG_CONTENT_URI, values);
            
            if(iCallType > CallLogs.CALLLOG_TYPE_VOICE_MISSING && recorduri != null) {
                ContentValues callogvalues = new ContentValues();
                long  callid = ContentUris.parseId(recorduri);
                callogvalues.put("contact_number", Number);
                callogvalues.put("calls_id", String.valueOf(callid));
                callogvalues.put("type", String.valueOf(iCallType));
                ctx.getContentResolver().insert(RichCalllogData.CONTENT_URI, callogvalues);
            }
        }catch(Exception ee){
            LogApi.e(TAG,"CallLogs insertCallLogRecord: Exception ee is"+ee.getMessage());
        }
    }
    /**
     * 更新通话记录状态
     */
    private void  updateCallLogRecordStatus(String where, String[] whereArgs){
        // Sets `new` to 0, which the fill routines read as "already seen"; it has no try block of
        // its own.
        ContentValues newValues = new ContentValues();
        newValues.put("new", 0);
        ctx.getContentResolver().update(CALLLOG_CONTENT_URI, newValues,where, whereArgs);
    }

    /**
     * With a null selection, every row of the selected table is marked as read, whatever its type.
     */
    protected void  updateUnreadMissCallRecords(){
        ContentValues newValues = new ContentValues();
        newValues.put("new", 0);
        try{
        ctx.getContentResolver().update(CALLLOG_CONTENT_URI, newValues,null, null);
        }catch(Exception ee){
            LogApi.e(TAG,"CallLogs updateUnreadCallLogRecord: Exception ee is"+ee.getMessage());
        }
    }

    /**
     * Marks as read every row for the number, using the same exact-or-suffix rule as
     * `getCallLogDetailByNumber`. A null number throws inside the try block and is only logged.
     */
    protected void updateUnreadMissCallRecordsByNumber(String number) {
        ContentValues newValues = new ContentValues();
        newValues.put("new", 0);
        try{
            String where = null;
            String[] whereArgs = null;
            if (number.length() >= SysApi.PhoneUtils.getMaxUriLenForCmp()) {
                where = "number LIKE ?";
                whereArgs = new String[]{"%" + SysApi.PhoneUtils.getOnlyUri(number)};
            } else {
                where = "number = ?";
                whereArgs = new String[]{number};
            }
            ctx.getContentResolver().update(CALLLOG_CONTENT_URI, newValues,where, whereArgs);
        }catch(Exception ee){
            LogApi.e(TAG,"CallLogs updateUnreadCallLogRecord: Exception ee is" + ee.getMessage());
        }
        
    }
    /**
     * @param Number The phone number.
     * @param Name Display name of contact.
     * @param sip_uri SIP URI of the call.
     * @param callType The type of the call; values from 0 to 32 are not accepted.
     * @param duration The duration of the call in seconds.
     * @param calltime The date the call occured.
     * @param customInformation The information from developer.
     */
    public Uri insertCustomCallLog(String Number, String Name, String sip_uri, int callType,
            int duration, long calltime, String customInformation) {
        // Reserved types are refused and null is returned. For example, 5 and 32 are refused,
        // while 33 and -1 are inserted.
        LogApi.d(TAG, "insertCustomCallLog: number(" + Number + ")" + " callType(" + callType + ")"
                + " duration(" + duration + ")" + " calltime (" + calltime + ")");
        Uri uri = null;
        if (callType <= CALLLOG_TYPE_LIMIT && callType >= 0) {
            LogApi.e(TAG, "insertCustomCallLog callType(" + callType + ") is not for custom callLog.");
            return uri;
        } 

        try {
            ContentValues values = new ContentValues();
            values.put("number", Number);
            values.put("date", calltime);
            values.put("duration", duration);
            values.put("type", callType);
            values.put("new", 1);
            values.put("name", Name);
            values.put("numbertype", 0);
            values.put("numberlabel", "");
            values.put("sip_uri", sip_uri);
            values.put("information", customInformation);
            // Always writes to the library table, whatever the setting, with `numbertype` 0 and no
            // rich row.
            uri = ctx.getContentResolver().insert(CallLogConsts.Calls.CONTENT_URI, values);
        } catch (Exception e) {
            LogApi.e(TAG, "insertCustomCallLog Exception is: " + e.getMessage());
        }
        return uri;
    }
    
    /**
     * Two types count as the same direction when they differ by 0 or 3, pairing each voice type
     * with its video type. For example, 2 and 5 give true, while 1 and 2 give false. A null
     * argument throws.
     */
    private boolean isSameAction(Integer typeDst, Integer typeSrc) {
        int apart = typeSrc.intValue() - typeDst.intValue();
        if (apart == 0 || apart == - 3 || apart == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True if any listed type pairs with `typeSrc` under the single-type rule; a null or empty
     * list gives false.
     */
    private boolean isSameAction(List<Integer> typeDstList, Integer typeSrc) {
        Boolean ret = false;
        
        if (typeDstList == null || typeDstList.size() == 0) {
            return ret;
        }
        
        for (Integer typeDst : typeDstList) {
            if (isSameAction(typeDst, typeSrc)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Groups the platform table and the library table separately into one list, and then sorts all
     * groups by last call time. `iCount` caps the groups from each table on its own, so up to
     * twice that many can be returned, and a number present in both tables appears twice.
     */
    public List<CallLogUISummary> getAllCallLogsByType(int iCallType, int iCount) {
        List<CallLogUISummary> callLogUISummaryList = new ArrayList<CallLogUISummary>();
        Cursor cursor = null;
        String where = null;        
        
        // The type is matched as a literal on the stored value; no audio or video mapping is
        // applied here.
        if (iCallType != CALLLOG_TYPE_ALL) {
            where = "type = '" + String.valueOf(iCallType) + "'";
        }

        String[] projection_sys = new String[] { "number", "name",
                "date", "type", "new", "duration",
                "_id" };
        try {
            // If the platform class cannot be loaded, this block ends in the catch and only the
            // library table contributes.
            Class.forName("android.provider.CallLog$Calls");
            cursor = ctx.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection_sys,
                    where, null, "date DESC");
            fillCallLogsFromCursor(callLogUISummaryList, cursor, iCount);
        } catch (Exception ee) {
            LogApi.e(TAG, "Call CallLogs getAllCallLogsByType: getAllCallLogsByType get Exception"
                            + ee.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Reset so the second `finally` cannot close the cursor from the first query a second
        // time.
        cursor = null;
        String[] projection_no_sys = new String[] { "number", "name",
                "date", "type", "new", "duration",
                "_id","sip_uri" };
        try {
            cursor = ctx.getContentResolver().query(CallLogConsts.Calls.CONTENT_URI, projection_no_sys,
                        where, null, "date DESC");
            fillCallLogConstsFromCursor(callLogUISummaryList, cursor, iCount);
        } catch (Exception ee) {
            LogApi.e(TAG, "Call CallLogs getAllCallLogsByType: getAllCallLogsByType get Exception"
                            + ee.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            } 
        }
        //sort callLogUISummaryList by lastTimeCalled
        Collections.sort(callLogUISummaryList, new Comparator<CallLogUISummary>() {
            // The compare result is inverted to give newest first: dates 200 and 100 return -1, so
            // 200 sorts ahead. `Collections.sort` is stable, so groups with equal times keep
            // platform-before-library order.
            public int compare(CallLogUISummary arg0, CallLogUISummary arg1) {
                Long lDate1 = arg0.getLastTimeCalled_Long();
                Long lDate2 = arg1.getLastTimeCalled_Long();
                return lDate1.compareTo(lDate2) > 0 ? -1 : (lDate1.compareTo(lDate2) == 0 ? 0 : 1);
            }

        });

        return callLogUISummaryList;
    }
}
