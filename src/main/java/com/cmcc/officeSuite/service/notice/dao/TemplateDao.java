/*
 * Stores notice templates in the local SQLCipher table ANNOUNCE_TO_TEMPLATE, where a template is
 * identified by the pair of template id and creator. insert seeds three built-in templates with
 * ids -1, -2 and -3 and an epoch update time. saveTemplate upserts a server JSON array row by row,
 * calling getTemplateInfoExist on its own database handle so the check runs inside its
 * transaction. getTemplateMaxTime reports a creator's newest update time. queryAllTemplate reads
 * that creator's templates back as beans, newest first.
 */
package com.cmcc.officeSuite.service.notice.dao;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.notice.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateDao {
    /**
     *  初始化模板三条数据
     */
    public static void insert() {
        // The three inserts share one transaction, so if any of them throws, none is kept. The
        // creator is the logged-in employee id and the create time is an empty string.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // The epoch update time makes these seeds sort after every dated template in
            // queryAllTemplate. It also keeps them from raising getTemplateMaxTime above any real
            // timestamp.
            db.execSQL("INSERT INTO ANNOUNCE_TO_TEMPLATE(att_id,att_name,at_title,at_content,att_lastupdatetime,att_creator,att_createtime) values(?,?,?,?,?,?,?)", new String[]{"-1", "临时通知", "关于XX工作的通知", "     XX公司各单位、机关各部门：\n    通知事项具体内容XXX\n    特此通知。", "1970-01-01 00:00:00", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), ""});
            db.execSQL("INSERT INTO ANNOUNCE_TO_TEMPLATE(att_id,att_name,at_title,at_content,att_lastupdatetime,att_creator,att_createtime) values(?,?,?,?,?,?,?)", new String[]{"-2", "活动通知", "关于举办XX活动的通知", "     XX公司各单位、机关各部门：\n    为XXXXXX，XXXXXX，XXXXXX（目的），经研究，定于X月XX日（星期X）开展XX活动。现将有关事项通知如下：\n    一、活动主题（主要包括活动口号等内容）\n    二、活动宗旨（主要包括活动的原则以及活动的目的）\n    三、活动报名时间及地点\n    四、报名方式\n    联系人\n    在此，仅对各单位对XX工作的大力支持表示衷心的感谢！\n", "1970-01-01 00:00:00", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), ""});
            db.execSQL("INSERT INTO ANNOUNCE_TO_TEMPLATE(att_id,att_name,at_title,at_content,att_lastupdatetime,att_creator,att_createtime) values(?,?,?,?,?,?,?)", new String[]{"-3", "会议通知", "关于召开XX公司XXXXX会议的通知", "     XX公司各单位、机关各部门：\n    为XXXXXX，XXXXXX，XXXXXX（目的），经研究，定于X月XX日（星期X）召开XX公司XXXXXX会议。现将有关事项通知如下：\n    一、时间：X月X日（星期X）X午X:XX\n    二、地点：XX会议室（X楼XXX）\n    三、参加人员 XXX\n    四、会议内容 1. 2. 3.\n    五、相关要求：\n    1.请相关人员做好汇报准备，发言时间控制在XX分钟以内。\n    2.请各单位、各部门于X月XX日X午X点之前将参加会议人员名单报至XX公司办公室XXX，电话XXXX。\n    3.请参会人员提前安排好工作，准时参会，提前X分钟进入XX会议室。\n", "1970-01-01 00:00:00", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), ""});
            // Only reached when all three inserts succeed; without it endTransaction rolls the
            // inserts back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存模板信息
     */
    public static boolean saveTemplate(JSONArray biz) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The whole array is written in one transaction, so the result is all or nothing. An
        // exception rolls everything back and returns false, while an empty array commits nothing
        // and returns true.
        db.beginTransaction();
        try {
            if (biz.length() > 0) {
                for (int i = 0; i < biz.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object. The next line
                    // then throws, which rolls back the whole batch and returns false.
                    JSONObject jsonObject = biz.optJSONObject(i);
                    // Missing keys come back from optString as empty strings, so a row with no
                    // attId or attCreator is matched against empty-string keys.
                    if (!getTemplateInfoExist(jsonObject.optString("attId"), jsonObject.optString("attCreator"), db)) {
                        db.execSQL("INSERT INTO ANNOUNCE_TO_TEMPLATE(att_id,att_name,at_title,at_content,att_lastupdatetime,att_creator,att_createtime) values(?,?,?,?,?,?,?)", new String[]{jsonObject.optString("attId"), jsonObject.optString("attName"), jsonObject.optString("atTitle"), jsonObject.optString("atContent"), jsonObject.optString("attLastupdatetime"), jsonObject.optString("attCreator"), jsonObject.optString("attCreatetime")});
                    } else {
                        // att_id is set to the same value the WHERE clause matches, so the id
                        // stays the same. The creator is never changed by this update.
                        db.execSQL("update ANNOUNCE_TO_TEMPLATE set att_name=?,at_title=?,at_content=?,att_lastupdatetime=?,att_createtime=?,att_id = ? WHERE att_id = ? and att_creator=?", new String[]{jsonObject.optString("attName"), jsonObject.optString("atTitle"), jsonObject.optString("atContent"), jsonObject.optString("attLastupdatetime"), jsonObject.optString("attCreatetime"), jsonObject.optString("attId"), jsonObject.optString("attId"), jsonObject.optString("attCreator")});
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 根据模板编号和模板创建人判断数据是否存在
     */
    public static boolean getTemplateInfoExist(String sid, String attCreator, SQLiteDatabase db) {
        String sql = "select * from ANNOUNCE_TO_TEMPLATE WHERE att_id=? and att_creator=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{sid, attCreator});
        boolean exist;
        // A count above zero means at least one row exists for this id and creator.
        if (cursor != null && cursor.getCount() > 0) {
            exist = true;
        } else {
            exist = false;
        }
        cursor.close();
        return exist;
    }

    /**
     *  根据模板编号和模板创建人删除数据
     */
    public static void deleteTemplate(String sid, String attCreator) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Runs outside any transaction and removes every row matching both the id and the creator.
        db.execSQL("delete from ANNOUNCE_TO_TEMPLATE where att_id=? and att_creator=?", new String[]{sid, attCreator});
    }


    /**
     *  获取通知模板最大时间
     */
    public static String getTemplateMaxTime(String attCreator) {
        // MAX works on the text column, so the order is by string. That matches time order only
        // for the zero-padded "yyyy-MM-dd HH:mm:ss" form used by the seeds.
        String sql = "select MAX(att_lastupdatetime) from ANNOUNCE_TO_TEMPLATE where att_creator=?";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{attCreator});
        String max = "";
        // An aggregate with no GROUP BY always yields one row. When the creator has no templates,
        // that row holds NULL.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            max = cursor.getString(0);
        }
        cursor.close();
        return max;
    }

    /**
     *  获取数据库中的通知模板
     */
    public static List<TemplateBean> queryAllTemplate(String attCreator) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<TemplateBean> allList = new ArrayList<>();
        // Sorts by text timestamp, newest first, so the epoch-dated seeds come last.
        String sql = "select att_id,att_name,at_title,at_content,att_lastupdatetime,att_creator,att_createtime from ANNOUNCE_TO_TEMPLATE where att_creator=? order by att_lastupdatetime desc";
        Cursor cursor = db.rawQuery(sql, new String[]{attCreator});
        // Logs only the SQL text, not the creator argument.
        LogUtil.e("log", sql);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Moves to each row by position and maps the seven selected columns to bean fields
                // in the order of the SELECT.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    TemplateBean bean = new TemplateBean();
                    bean.attId = cursor.getString(0);
                    bean.attName = cursor.getString(1);
                    bean.atTitle = cursor.getString(2);
                    bean.atContent = cursor.getString(3);
                    bean.attLastupdatetime = cursor.getString(4);
                    bean.attCreator = cursor.getString(5);
                    bean.attCreatetime = cursor.getString(6);
                    allList.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }
}
