/*
 * Stores and reads chat messages in the xiaoxi_message table of the database returned by
 * BaseDBHelper, one row per message, identified by guid. saveMessage asks isClsExist whether the
 * guid is already stored, then either inserts the row or only rewrites its read flag.
 * updateMessageStatus marks a whole conversation read, and the two count methods report how many
 * rows still have is_read=0. getAllMessage builds a receiver's conversation list, with one row per
 * sender.
 */
package com.cmcc.officeSuite.service.cm.dao;

import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.cm.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 描述:消息
 */

public class MessageInfoDao {


    /**
     * 获取自己所有的消息
     */
    public static List<MessageBean> getAllMessage(String to) {
        SQLiteDatabase database = BaseDBHelper.getDatabase();
        List<MessageBean> listBean = new ArrayList<MessageBean>();
        String fileds[] = {"_from", "_to"
                , "send_recv", "guid", "is_read"};
        // Grouping by x._from yields one row per sender to this receiver. With no aggregate
        // function, SQLite takes the other columns of each group from one arbitrary row of that
        // group. The left join adds the employee whose mobile equals _from, so column 5 is null
        // when no employee matches.
        Cursor cursor = database.rawQuery(
                "select DISTINCT  x._from,x._to,x.send_recv,x.guid,x.is_read,e.EMPLOYEE_NAME from xiaoxi_message x left join EMPLOYEE e on x._from=e.mobile where x._to=? group by x._from", new String[]{to});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                MessageBean bean = new MessageBean();
                bean.from = cursor.getString(0);
                bean.to = cursor.getString(1);
                bean.sendOrRecv = cursor.getInt(2);
                // Column 3 is guid, read back as a long into time; this mirrors saveMessage, which
                // stores time as the guid text.
                bean.time = cursor.getLong(3);
                bean.is_read = cursor.getInt(4);
                bean.name = cursor.getString(5);
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

    /**
     * 保存消息
     */
    public static void saveMessage(MessageBean bean) {
        // Both branches run in one transaction, and setTransactionSuccessful is reached only if
        // neither statement throws. After an exception, endTransaction rolls back and the error is
        // only printed; the caller is not told.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            // Existence is keyed on guid, which is bean.time as text. A repeated time does not
            // insert. It only rewrites is_read of the row with this guid and from/to pair.
            if (!isClsExist(bean.time + "")) {
                db.execSQL(
                        "insert into xiaoxi_message(_from,_to,send_recv,guid,is_read) values(?,?,?,?,?)",
                        new String[]{bean.from,
                                bean.to, bean.sendOrRecv + "",
                                bean.time + "", bean.is_read + ""});
            } else {
                db.execSQL(
                        " update xiaoxi_message set is_read=? where _from=? and _to=? and guid=?",
                        new String[]{bean.is_read + "", bean.from, bean.to, bean.time + ""});
            }

            // 事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * 更新消息状态
     */
    public static void updateMessageStatus(String from, String to) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            // Marks every message from this sender to this receiver as read, whatever its guid.
            db.execSQL(
                    " update xiaoxi_message set is_read=1 where _from=? and _to=?",
                    new String[]{from, to});
            // 事务执行成功
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * 查询未阅读消息
     */
    public static int queryUnMessage(String to) {
        // Counts unread rows addressed to this receiver from all senders, taking the count from
        // the cursor's row count; the result is 0 when none match.
        int num = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from xiaoxi_message where is_read=0 and _to=?",
                        new String[]{to});
        if (cursor != null) {
            num = cursor.getCount();
        }
        cursor.close();
        return num;
    }

    /**
     * 查询未阅读消息
     */
    public static int queryUnMessageCount(String from, String to) {
        // Same count, narrowed to a single from/to pair.
        int num = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from xiaoxi_message where is_read=0 and _from=? and _to=?",
                        new String[]{from, to});
        if (cursor != null) {
            num = cursor.getCount();
        }
        cursor.close();
        return num;
    }

    /**
     * 判断该消息是否存在
     */
    public static boolean isClsExist(String guid) {
        // Matches on guid alone and ignores from and to. A guid already stored in any conversation
        // counts as existing.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        boolean isTrue = false;
        Cursor cursor = db
                .rawQuery("select * from xiaoxi_message where guid=? ",
                        new String[]{guid});
        if (cursor != null && cursor.getCount() > 0) {
            isTrue = true;
        }
        cursor.close();

        return isTrue;
    }

}
