/*
 * Wraps the task, progress and comment service calls and turns their JSON replies into beans. Each
 * call method puts its arguments, or a bean's JSON, into a biz object and wraps it with
 * RequestUtil.RequestProtocol under a service name. It then posts it through BaseRequest.doRequest
 * to the same servlet path and returns either the reply's "biz" object or one array from it. A
 * reply counts as good only if it is non-null and has a "biz" object whose "succ" reads true;
 * anything else gives null. The parse methods turn returned arrays, element by element, into bean
 * lists.
 */
package com.cmcc.officeSuite.service.assigned.request;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.JsonHelper;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequest {
    // 获取任务列表
    private static final String ASYN_TASK = "do.queryTaskItemAndMainService";
    // 创建任务列表
    private static final String CREATE_TASK = "do.saveTaskItemAndMainService";
    // 关闭任务
    private static final String CLOSE_TASK = "do.closeTaskMainService";

    // 获取任务进度
    private static final String ASYN_PROGRESS = "do.queryItemProgressService";
    // 创建任务进度
    private static final String CREATE_PROGRESS = "do.saveOrUpdataItemProgressService";

    // 获取评论
    private static final String ASYN_COMMENT = "do.queryProgressCommonService";
    // 创建评论
    private static final String CREATE_COMMENT = "do.saveOrUpdataProgressCommonService";
    // 获取评论次数
    private static final String GET_COMMENT_COUNT = "do.queryProgressCommonCountService";


    public static final String CAST_TASK_CREATE = "";
    public static final String CAST_TASK_COMMENT_CREATE = "";
    public static final String CAST_TASK_PROGRESS_EDIT = "";


    /*
        task.main
     */
    public static List<TaskBean> parseJson(JSONArray taskJsonArray) {
        // Takes each element's string form with optString and parses it as a TaskBean. An empty
        // array gives an empty list, while a null array throws NullPointerException at length(),
        // so null results from the request methods must be checked first.
        List<TaskBean> tasks = new ArrayList<TaskBean>();
        for(int i = 0; i < taskJsonArray.length(); i++) {
            // For an object element, optString(i) returns its JSON text. Whatever
            // JsonHelper.parseJson returns is added without a check, so the list size always
            // equals the array length.
            TaskBean task = JsonHelper.parseJson(
                    taskJsonArray.optString(i)
                    , TaskBean.class);

            tasks.add(task);
        }
        return tasks;
    }
    /*
        task.item
     */
    public static List<TaskItemBean> parseJson2TaskItem(JSONArray taskItemJsonArray) {
        // Same element-by-element conversion as parseJson, but for TaskItemBean; the @JsonIgnore'd
        // fields must then be filled in separately.
        List<TaskItemBean> taskItems = new ArrayList<TaskItemBean>();
        for(int i = 0; i < taskItemJsonArray.length(); i++) {
            TaskItemBean taskItem = JsonHelper.parseJson(
                    taskItemJsonArray.optString(i)
                    , TaskItemBean.class);
            taskItems.add(taskItem);
        }
        return taskItems;
    }
    /*
        progress
     */
    public static List<ProgressBean> parseJson2Progress(JSONArray progressJsonArray) {
        // Same conversion for ProgressBean, matching the "itemProgressData" array returned by
        // getProgress and publicNewProgress.
        List<ProgressBean> progressList = new ArrayList<ProgressBean>();
        for(int i = 0; i < progressJsonArray.length(); i++) {
            ProgressBean progress = JsonHelper.parseJson(
                    progressJsonArray.optString(i)
                    , ProgressBean.class);
            progressList.add(progress);
        }
        return progressList;
    }
    /*
        comment
     */
    public static List<CommentBean> parseJson2Comment(JSONArray commentJsonArray) {
        // Same conversion for CommentBean. The arrays from getAllComment, publicComment and
        // getCommentCount all come from the reply's "commonProgress" key.
        List<CommentBean> commentList = new ArrayList<CommentBean>();
        for(int i = 0; i < commentJsonArray.length(); i++) {
            CommentBean comment = JsonHelper.parseJson(
                    commentJsonArray.optString(i)
                    , CommentBean.class);
            commentList.add(comment);
        }
        return commentList;
    }

    public static JSONObject CreateNewTask(TaskBean newTask) throws JSONException{
        JSONObject requestJson = new JSONObject();
        // The whole TaskBean, including any taskItemArray, becomes the biz payload, so one call
        // creates a task and its items.
        JSONObject bizObject = JsonHelper.toJson(newTask);
        requestJson = RequestUtil.RequestProtocol(CREATE_TASK, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        if (responseJson != null) {
            // optJSONObject returns null when "biz" is missing. The next line then returns
            // null for that case.
            JSONObject biz = responseJson.optJSONObject("biz");
            // optBoolean gives false when "succ" is missing or cannot be read as a boolean, so a
            // reply without the flag is treated as a failure.
            if (biz != null && biz.optBoolean("succ")) {
                // Returns the whole biz object instead of an array, so callers pick out the result
                // fields they need.
                return biz;
            }
        }
        return null;
    }

    /**
     * Fetches a company's task list and, like CreateNewTask, returns the whole successful biz
     * object, which callers must unpack before using parseJson.
     */
    public static JSONObject getAllTask(String companyId, String isFocus, String time) throws JSONException{
        JSONObject bizObject = new JSONObject();
        // org.json's put removes the key when the value is null, so a null argument leaves that
        // key out of the request instead of sending JSON null.
        bizObject.put("companyId", companyId);
        bizObject.put("taskFocus", isFocus);
        bizObject.put("taskTime", time);
        JSONObject requestJson = RequestUtil.RequestProtocol(ASYN_TASK, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                return biz;
            }
        }
        return null;
    }

    public static JSONArray getProgress(String taskId, String itemId) throws JSONException{
        JSONObject bizObject = new JSONObject();
        bizObject.put("progressTaskId", taskId);
        bizObject.put("progressItemId", itemId);
        JSONObject requestJson = RequestUtil.RequestProtocol(ASYN_PROGRESS, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        // Stays null on any failure. optJSONArray also returns null when "itemProgressData" is
        // missing or is not an array, so a null result cannot tell a failed call from a reply
        // without data.
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("itemProgressData");
            }
        }
        return jArray;
    }

    /**
     * Saves or updates a progress entry from the bean. On success it returns the reply's
     * "itemProgressData" array, the same key that getProgress reads.
     */
    public static JSONArray publicNewProgress(ProgressBean newProgress) throws JSONException {
        JSONObject requestJson = new JSONObject();
        JSONObject bizObject = JsonHelper.toJson(newProgress);
        requestJson = RequestUtil.RequestProtocol(CREATE_PROGRESS, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("itemProgressData");
            }
        }
        return jArray;
    }

    /**
     * The first argument is sent as "commonProgressId", so callers pass a progress id.
     */
    public static JSONArray getAllComment(String progressId, String status) throws JSONException {
        JSONObject bizObject = new JSONObject();
        bizObject.put("commonProgressId", progressId);
        bizObject.put("commonStatus", status);
        JSONObject requestJson = RequestUtil.RequestProtocol(ASYN_COMMENT, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("commonProgress");
            }
        }
        return jArray;
    }

    /**
     * Saves a comment from the bean and, on success, returns the reply's "commonProgress" array,
     * the same key that getAllComment reads.
     */
    public static JSONArray publicComment(CommentBean newComment) throws JSONException {
        JSONObject requestJson = new JSONObject();
        JSONObject bizObject = JsonHelper.toJson(newComment);
        requestJson = RequestUtil.RequestProtocol(CREATE_COMMENT, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("commonProgress");
            }
        }
        return jArray;
    }

    /**
     * itemId is sent under "progressItemId". The key names are what the server reads.
     */
    public static JSONArray getCommentCount(String itemId, String progressId) throws JSONException {
        JSONObject bizObject = new JSONObject();
        bizObject.put("progressItemId", itemId);
        bizObject.put("commonProgressId", progressId);
        // The count comes back as an array under "commonProgress", not as a number, so callers
        // must read it from the array's elements.
        JSONObject requestJson = RequestUtil.RequestProtocol(GET_COMMENT_COUNT, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("commonProgress");
            }
        }
        return jArray;
    }

    /**
     * Closes one task by id. On success it returns the reply's "taskMainData" array, otherwise
     * null, with the same null ambiguity as the other array-returning calls.
     */
    public static JSONArray closeTask(String taskId) throws JSONException {
        JSONObject bizObject = new JSONObject();
        bizObject.put("taskId", taskId);
        JSONObject requestJson = RequestUtil.RequestProtocol(CLOSE_TASK, bizObject);
        JSONObject responseJson = BaseRequest.doRequest(requestJson, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
        JSONArray jArray = null;
        if (responseJson != null) {
            JSONObject biz = responseJson.optJSONObject("biz");
            if (biz != null && biz.optBoolean("succ")) {
                jArray = biz.optJSONArray("taskMainData");
            }
        }
        return jArray;
    }

}
