/*
 * Keeps a local copy of work orders in the customer_order table, with every read and write scoped
 * to the employee id and company id that SPUtil holds for the current login. Single orders go
 * through saveWorkOrder, which asks isClsExist whether to insert or update. Batches go through
 * insertInfo and updateOrder, which reuse one compiled statement inside a transaction. The three
 * paged list methods select by handle_suggest and check_in_flag, sort by last_update_time with the
 * newest first, and map each row to a WorkOrderBean. queryLastTime returns the largest stored
 * last_update_time for the current login.
 */
package com.cmcc.officeSuite.service.cm.dao;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * 描述: 工单
 */

public class WorkOrderDao {

    /**
     * 保存工单信息
     */
    public static void saveWorkOrder(WorkOrderBean bean) {

        // The insert or update runs in one transaction. The finally block ends it, which rolls
        // back if an exception skipped setTransactionSuccessful, and then closes the handle
        // obtained here.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            // The row is identified by serial_no together with the current user_id and company_id.
            // The same serial number saved under another login becomes a separate row.
            if (!isClsExist(bean.serialNo)) {
                // There are 23 columns and 11 + 12 = 23 placeholders. The last two values, user_id
                // and company_id, come from SPUtil rather than from the bean.
                db.execSQL("insert into customer_order(serial_no,accept_mode,"
                                + "subs_name,subs_number,subs_brand,"
                                + "subs_level,service_city,accept_city"
                                + ",contact_mode,contact_channel,service_title"
                                + ",service_content,sr_type_id,submit_time"
                                + ",process_type,urgent_id,target_dept,"
                                + "handle_suggest,check_in_flag,handle_comment"
                                + ",last_update_time,user_id,company_id" + ") values(?,?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{bean.serialNo, bean.acceptMode,
                                bean.subsName, bean.subsNumber, bean.subsBrand,
                                bean.subsLevel, bean.serviceCity,
                                bean.acceptCity, bean.contactMode,
                                bean.contactChannel, bean.serviceTitle,
                                bean.serviceContent, bean.srTypeId,
                                bean.submitTime, bean.processType,
                                bean.urgentId, bean.targetDept,
                                bean.handleSuggest, bean.checkInFlag,
                                bean.handleComment, bean.lastUpdateTime, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            } else {
                // The 20 SET values come first, followed by the three WHERE values: serialNo, then
                // employee id, then company id. The array order must follow the placeholder order
                // exactly.
                db.execSQL(" update customer_order set accept_mode=?,"
                                + "subs_name=?,subs_number=?,subs_brand=?,"
                                + "subs_level=?,service_city=?,accept_city=?"
                                + ",contact_mode=?,contact_channel=?,service_title=?"
                                + ",service_content=?,sr_type_id=?,submit_time=?"
                                + ",process_type=?,urgent_id=?,target_dept=?,"
                                + "handle_suggest=?,check_in_flag=?,handle_comment=?"
                                + ",last_update_time=?" + " where serial_no=? and user_id=? and company_id=?",
                        new String[]{bean.acceptMode,
                                bean.subsName, bean.subsNumber, bean.subsBrand,
                                bean.subsLevel, bean.serviceCity,
                                bean.acceptCity, bean.contactMode,
                                bean.contactChannel, bean.serviceTitle,
                                bean.serviceContent, bean.srTypeId,
                                bean.submitTime, bean.processType,
                                bean.urgentId, bean.targetDept,
                                bean.handleSuggest, bean.checkInFlag,
                                bean.handleComment, bean.lastUpdateTime, bean.serialNo, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            }

            // 事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction and closing are wrapped in their own try, so a failure there
            // is printed and does not propagate out of the method.
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 批量更新工单的归档标志和处理意见
     */
    public static boolean updateOrder(List<WorkOrderBean> workOrderBeanList) {
        // db starts as null so that the finally block can tell whether getDatabase was reached
        // before anything failed.
        SQLiteDatabase db = null;
        try {
            db = BaseDBHelper.getDatabase();
            String sql = "update customer_order set check_in_flag=?,handle_comment=? where serial_no=? and user_id=? and company_id=?";
            // The statement is compiled once and reused for each order. All five parameters are
            // rebound on every pass, so no value carries over from the previous order.
            SQLiteStatement stat = db.compileStatement(sql);
            db.beginTransaction();
            for (WorkOrderBean order : workOrderBeanList) {
                stat.bindString(1, order.checkInFlag);
                stat.bindString(2, order.handleComment);
                stat.bindString(3, order.serialNo);
                stat.bindString(4, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                stat.bindString(5, SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                // executeUpdateDelete returns the number of rows changed. A serial number with no
                // matching row gives 0, which is not below 0 and does not count as failure.
                // Returning false here skips setTransactionSuccessful, so the finally block rolls
                // back the whole batch.
                if (stat.executeUpdateDelete() < 0) {
                    return false;
                }
            }
            // An empty list reaches this point directly, commits nothing and returns true.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception. By then the finally block has already ended the
        // transaction without marking it successful.
        return false;
    }

    /**
     * 批量插入工单
     */
    public static boolean insertInfo(List<WorkOrderBean> workOrderBeanList) {
        SQLiteDatabase db = null;
        try {
            db = BaseDBHelper.getDatabase();
            // Uses the same 23 columns and placeholder split as saveWorkOrder's insert. Binding
            // indexes 1 to 23 below follow this column order.
            String sql = "insert into customer_order(serial_no,accept_mode,"
                    + "subs_name,subs_number,subs_brand,"
                    + "subs_level,service_city,accept_city"
                    + ",contact_mode,contact_channel,service_title"
                    + ",service_content,sr_type_id,submit_time"
                    + ",process_type,urgent_id,target_dept,"
                    + "handle_suggest,check_in_flag,handle_comment"
                    + ",last_update_time,user_id,company_id"
                    + ") values(?,?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?)";
            // The compiled statement is reused for every order, and each pass rebinds all 23
            // parameters.
            SQLiteStatement stat = db.compileStatement(sql);
            db.beginTransaction();
            for (WorkOrderBean order : workOrderBeanList) {
                stat.bindString(1, order.serialNo);
                stat.bindString(2, order.acceptMode);
                stat.bindString(3, order.subsName);
                stat.bindString(4, order.subsNumber);
                stat.bindString(5, order.subsBrand);
                stat.bindString(6, order.subsLevel);
                stat.bindString(7, order.serviceCity);
                stat.bindString(8, order.acceptCity);
                stat.bindString(9, order.contactMode);
                stat.bindString(10, order.contactChannel);
                stat.bindString(11, order.serviceTitle);
                stat.bindString(12, order.serviceContent);
                stat.bindString(13, order.srTypeId);
                stat.bindString(14, order.submitTime);
                stat.bindString(15, order.processType);
                stat.bindString(16, order.urgentId);
                stat.bindString(17, order.targetDept);
                stat.bindString(18, order.handleSuggest);
                stat.bindString(19, order.checkInFlag);
                stat.bindString(20, order.handleComment);
                stat.bindString(21, order.lastUpdateTime);
                stat.bindString(22, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                stat.bindString(23, SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                // executeInsert returns the new row id, or -1 on failure; -1 makes the method
                // return false and rolls back every row inserted so far. isClsExist is not
                // consulted, so a serial number that is already stored is inserted again as a new
                // row.
                if (stat.executeInsert() < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, which rolls back the batch.
        return false;
    }


    /**
     * 查找是否存在
     */
    public static boolean isClsExist(String serialNo) {
        // Existence is checked only within the current employee and company, which matches the
        // scope used by saveWorkOrder's update.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        boolean isTrue = false;

        Cursor cursor = db
                .rawQuery("select * from customer_order where serial_no=? and user_id=? and company_id=?",
                        new String[]{serialNo, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursor != null && cursor.getCount() > 0) {
            isTrue = true;
        }
        cursor.close();

        return isTrue;
    }

    /**
     * 获取最近一次Info的last_update_time
     */
    public static String queryLastTime() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String lastUpdateTime = "";
        // max over zero matching rows still returns one row whose value is NULL. getString then
        // yields null, not the "" default, when the current login has no orders.
        Cursor cursor = db.rawQuery("select max(last_update_time) as lasttime from customer_order where user_id=? and company_id=?",
                new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                lastUpdateTime = cursor.getString(cursor.getColumnIndex("lasttime"));
            }
        }
        cursor.close();
        return lastUpdateTime;
    }

    /**
     * 根据当前第几页 分页用
     */
    public static List<WorkOrderBean> getUntreatedWorkOrderList(int currentPage,
                                                                int pageSize) {
        // Pages are 1-based. For example, page 3 with size 10 gives offset (3-1)*10 = 20 and count
        // 30 - 20 = 10, which is rows 21 to 30. The count always equals pageSize.
        int firstResult = (currentPage - 1) * pageSize;
        int maxResult = currentPage * pageSize;
        SQLiteDatabase database = BaseDBHelper.getDatabase();
        List<WorkOrderBean> listBean = new ArrayList<WorkOrderBean>();
        // Untreated means handle_suggest is the empty string. A NULL handle_suggest satisfies
        // neither = '' here nor != '' in getRegisteredWorkOrderList.
        Cursor cursor = database
                .rawQuery(
                        "select * from customer_order where handle_suggest='' and user_id=? and company_id=? order by last_update_time"
                                + " desc limit ?,? ",
                        new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID), String.valueOf(firstResult),
                                String.valueOf(maxResult - firstResult)});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                WorkOrderBean bean = new WorkOrderBean();
                // Columns are looked up by name, so the table's column order does not matter.
                // user_id and company_id are not copied into the bean.
                bean.serialNo = cursor.getString(cursor.getColumnIndex("serial_no"));
                bean.acceptMode = cursor.getString(cursor.getColumnIndex("accept_mode"));
                bean.subsName = cursor.getString(cursor.getColumnIndex("subs_name"));
                bean.subsNumber = cursor.getString(cursor.getColumnIndex("subs_number"));
                bean.subsBrand = cursor.getString(cursor.getColumnIndex("subs_brand"));
                bean.subsLevel = cursor.getString(cursor.getColumnIndex("subs_level"));
                bean.serviceCity = cursor.getString(cursor.getColumnIndex("service_city"));
                bean.acceptCity = cursor.getString(cursor.getColumnIndex("accept_city"));
                bean.contactMode = cursor.getString(cursor.getColumnIndex("contact_mode"));
                bean.contactChannel = cursor.getString(cursor.getColumnIndex("contact_channel"));
                bean.serviceTitle = cursor.getString(cursor.getColumnIndex("service_title"));
                bean.serviceContent = cursor.getString(cursor.getColumnIndex("service_content"));
                bean.srTypeId = cursor.getString(cursor.getColumnIndex("sr_type_id"));
                bean.submitTime = cursor.getString(cursor.getColumnIndex("submit_time"));
                bean.processType = cursor.getString(cursor.getColumnIndex("process_type"));
                bean.urgentId = cursor.getString(cursor.getColumnIndex("urgent_id"));
                bean.targetDept = cursor.getString(cursor.getColumnIndex("target_dept"));
                bean.handleSuggest = cursor.getString(cursor.getColumnIndex("handle_suggest"));
                bean.checkInFlag = cursor.getString(cursor.getColumnIndex("check_in_flag"));
                bean.handleComment = cursor.getString(cursor.getColumnIndex("handle_comment"));
                bean.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"));

                listBean.add(bean);
            }
        }

        cursor.close();
        return listBean;
    }

    /**
     * 获得已处理客户信息
     */
    public static List<WorkOrderBean> getRegisteredWorkOrderList(int currentPage,
                                                                 int pageSize) {
        // Uses the same offset and count arithmetic as getUntreatedWorkOrderList.
        int firstResult = (currentPage - 1) * pageSize;
        int maxResult = currentPage * pageSize;
        SQLiteDatabase database = BaseDBHelper.getDatabase();
        List<WorkOrderBean> listBean = new ArrayList<WorkOrderBean>();
        // Registered means handle_suggest is non-empty and check_in_flag is still empty. Setting
        // check_in_flag through updateOrder moves a row from this list to the archived list.
        Cursor cursor = database
                .rawQuery(
                        "select * from customer_order where handle_suggest !='' and check_in_flag='' and user_id=? and company_id=? order by last_update_time"
                                + " desc limit ?,?",
                        new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
                                SPUtil.getString(Constants.SP_LOGIN_COMPANYID), String.valueOf(firstResult),
                                String.valueOf(maxResult - firstResult)});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                WorkOrderBean bean = new WorkOrderBean();
                // Maps each row the same way as getUntreatedWorkOrderList.
                bean.serialNo = cursor.getString(cursor.getColumnIndex("serial_no"));
                bean.acceptMode = cursor.getString(cursor.getColumnIndex("accept_mode"));
                bean.subsName = cursor.getString(cursor.getColumnIndex("subs_name"));
                bean.subsNumber = cursor.getString(cursor.getColumnIndex("subs_number"));
                bean.subsBrand = cursor.getString(cursor.getColumnIndex("subs_brand"));
                bean.subsLevel = cursor.getString(cursor.getColumnIndex("subs_level"));
                bean.serviceCity = cursor.getString(cursor.getColumnIndex("service_city"));
                bean.acceptCity = cursor.getString(cursor.getColumnIndex("accept_city"));
                bean.contactMode = cursor.getString(cursor.getColumnIndex("contact_mode"));
                bean.contactChannel = cursor.getString(cursor.getColumnIndex("contact_channel"));
                bean.serviceTitle = cursor.getString(cursor.getColumnIndex("service_title"));
                bean.serviceContent = cursor.getString(cursor.getColumnIndex("service_content"));
                bean.srTypeId = cursor.getString(cursor.getColumnIndex("sr_type_id"));
                bean.submitTime = cursor.getString(cursor.getColumnIndex("submit_time"));
                bean.processType = cursor.getString(cursor.getColumnIndex("process_type"));
                bean.urgentId = cursor.getString(cursor.getColumnIndex("urgent_id"));
                bean.targetDept = cursor.getString(cursor.getColumnIndex("target_dept"));
                bean.handleSuggest = cursor.getString(cursor.getColumnIndex("handle_suggest"));
                bean.checkInFlag = cursor.getString(cursor.getColumnIndex("check_in_flag"));
                bean.handleComment = cursor.getString(cursor.getColumnIndex("handle_comment"));
                bean.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"));

                listBean.add(bean);
            }

        }
        cursor.close();
        return listBean;
    }


    /**
     * 根据当前第几页 分页用
     */
    public static List<WorkOrderBean> getArchivedWorkOrderList(int currentPage,
                                                               int pageSize) {
        // Uses the same 1-based page arithmetic, for example page 1 with size 20 gives offset 0
        // and count 20.
        int firstResult = (currentPage - 1) * pageSize;
        int maxResult = currentPage * pageSize;
        SQLiteDatabase database = BaseDBHelper.getDatabase();
        List<WorkOrderBean> listBean = new ArrayList<WorkOrderBean>();
        // Archived means check_in_flag is non-empty, and handle_suggest is not tested. A row with
        // an empty handle_suggest and a set check_in_flag is returned both here and by
        // getUntreatedWorkOrderList.
        Cursor cursor = database
                .rawQuery(
                        "select * from customer_order where check_in_flag !='' and user_id=? and company_id=?"
                                + " order by last_update_time desc limit ?,? ",
                        new String[]{SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
                                SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
                                String.valueOf(firstResult),
                                String.valueOf(maxResult - firstResult)});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                WorkOrderBean bean = new WorkOrderBean();
                // Maps each row the same way as the other two list methods.
                bean.serialNo = cursor.getString(cursor.getColumnIndex("serial_no"));
                bean.acceptMode = cursor.getString(cursor.getColumnIndex("accept_mode"));
                bean.subsName = cursor.getString(cursor.getColumnIndex("subs_name"));
                bean.subsNumber = cursor.getString(cursor.getColumnIndex("subs_number"));
                bean.subsBrand = cursor.getString(cursor.getColumnIndex("subs_brand"));
                bean.subsLevel = cursor.getString(cursor.getColumnIndex("subs_level"));
                bean.serviceCity = cursor.getString(cursor.getColumnIndex("service_city"));
                bean.acceptCity = cursor.getString(cursor.getColumnIndex("accept_city"));
                bean.contactMode = cursor.getString(cursor.getColumnIndex("contact_mode"));
                bean.contactChannel = cursor.getString(cursor.getColumnIndex("contact_channel"));
                bean.serviceTitle = cursor.getString(cursor.getColumnIndex("service_title"));
                bean.serviceContent = cursor.getString(cursor.getColumnIndex("service_content"));
                bean.srTypeId = cursor.getString(cursor.getColumnIndex("sr_type_id"));
                bean.submitTime = cursor.getString(cursor.getColumnIndex("submit_time"));
                bean.processType = cursor.getString(cursor.getColumnIndex("process_type"));
                bean.urgentId = cursor.getString(cursor.getColumnIndex("urgent_id"));
                bean.targetDept = cursor.getString(cursor.getColumnIndex("target_dept"));
                bean.handleSuggest = cursor.getString(cursor.getColumnIndex("handle_suggest"));
                bean.checkInFlag = cursor.getString(cursor.getColumnIndex("check_in_flag"));
                bean.handleComment = cursor.getString(cursor.getColumnIndex("handle_comment"));
                bean.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"));

                listBean.add(bean);
            }
        }

        cursor.close();
        return listBean;
    }
}
