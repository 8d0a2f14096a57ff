/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for marketing tasks.
 *
 * Data: "tasks" (one row per marketing task, with the MissionListBean / MarketingTask fields plus
 * buyer_id and power, the company or store it is for, and create_time yyyy-MM-dd for the tasks
 * created here) and "taskings" (a clerk's work on a task:
 * tasking_id, task_id, account_id, tasking_value = done so far, tasking_state).
 * task_state as the app reads it: 0 ended, 3 taken offline, 4 not started, 5 running; the stored
 * state of a live task (4/5) follows the dates when read. tasking_state: 0/1 working, 2 done and
 * rewarded, 3 done (reward to collect), 4 failed; -1 in an answer means not taken.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskHandler implements Handler {

    /** task_type: 1 send coupons, 2 use coupons, 3 promote an activity, 4 join an activity,
     *  5 win members, 6 look after members. */
    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("marketingtask.editMarketingTaskList".equals(method)) {
            return editList(params, data);
        }
        if ("marketingtask.marketingTaskList".equals(method)) {
            return clerkList(params, data);
        }
        if ("marketingtask.insertMarketingTaskActivity".equals(method)
                || "marketingtask.insertMarketingTaskCoupon".equals(method)) {
            // the coupon and activity forms name their fields "mt.x" and send mt.task_type
            return insert(params, "mt.", RouterData.num(object(params), "mt.task_type"), data);
        }
        if ("marketingtask.marketingTaskVipDevelop".equals(method)) {
            return insert(params, "", 5, data);
        }
        if ("marketingtask.marketingTaskVipMaintain".equals(method)) {
            return insert(params, "", 6, data);
        }
        if ("marketingtask.getTaskInfo".equals(method)) {
            JsonObject tasking = data.find("taskings", "tasking_id", params.get("tasking_id"));
            JsonObject task = tasking == null ? null : data.find("tasks", "task_id", RouterData.str(tasking, "task_id"));
            return detail(task, tasking, data);
        }
        if ("marketingtask.getTaskInfoById".equals(method)) {
            JsonObject task = data.find("tasks", "task_id", params.get("task_id"));
            return detail(task, taskingOf(task, params.get("account_id"), data), data);
        }
        if ("marketingtask.offlineMarketingTask".equals(method)) {
            return offline(params, data);
        }
        return null;
    }

    /**
     * editMarketingTaskList (store operators and the boss): the company's tasks that the account
     * sees, newest first, whose state is in "state" (e.g. "4,5" online, "0,1,2,3" offline; all
     * when absent). Answers {"list": [MissionListBean]}.
     */
    private JsonObject editList(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        String state = params.get("state");
        List<String> states = state == null || state.trim().length() == 0 ? null : Arrays.asList(state.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject task : visibleTasks(account, data)) {
            if (states == null || states.contains(String.valueOf(state(task)))) {
                list.add(row(task, null));
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /**
     * marketingTaskList (a clerk's own tasks): type 1 to do (live, not finished), 2 finished
     * (tasking_state 2 or 3), 3 not finished (failed, or the task ended or went offline first).
     * Each row carries the clerk's tasking_id (0 when not taken) and tasking_state (-1 then).
     */
    private JsonObject clerkList(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        int type = RouterData.num(object(params), "type");
        JsonArray list = new JsonArray();
        for (JsonObject task : visibleTasks(account, data)) {
            JsonObject tasking = taskingOf(task, params.get("account_id"), data);
            int taskingState = tasking == null ? -1 : RouterData.num(tasking, "tasking_state");
            int kind;
            if (taskingState == 2 || taskingState == 3) {
                kind = 2;
            } else if (taskingState == 4 || state(task) < 4) {
                kind = 3;
            } else {
                kind = 1;
            }
            if (kind == type) {
                list.add(row(task, tasking));
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /**
     * The create forms. prefix is "mt." for the coupon and activity forms; create_user is the
     * creating account, whose company (and store, for a store operator) the task is for. Dates
     * arrive as yyyyMMdd; the maintenance task has none and runs from today on.
     */
    private JsonObject insert(Map<String, String> params, String prefix, int type, RouterData data) {
        JsonObject form = object(params);
        JsonObject account = data.find("accounts", "account_id", params.get(prefix + "create_user"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        String name = RouterData.str(form, prefix + "task_name").trim();
        if (name.length() == 0) {
            return RouterServer.fail("0001", "请输入名称");
        }
        int extId = RouterData.num(form, prefix + "ext_id");
        if ((type == 1 || type == 2) && extId == 0) {
            return RouterServer.fail("0001", "请选择卡券");
        }
        if ((type == 3 || type == 4) && extId == 0) {
            return RouterServer.fail("0001", "请选择活动");
        }
        String start = type == 6 ? today() : date(RouterData.str(form, prefix + "task_starttimes"));
        String end = type == 6 ? "" : date(RouterData.str(form, prefix + "task_endtimes"));
        if (end.length() > 0 && end.compareTo(start) < 0) {
            return RouterServer.fail("0001", "结束时间不能早于开始时间");
        }
        int powerLevel = RouterData.num(account, "power_level");
        String power = RouterData.str(account, "power");
        String powerName = powerLevel == 3
                ? RouterData.str(data.find("stores", "store_id", power), "store_name")
                : RouterData.str(data.find("buyers", "buyer_id", RouterData.str(account, "buyer_id")), "buyer_name");

        JsonObject task = new JsonObject();
        int taskId = data.newId("tasks", "task_id");
        task.addProperty("task_id", taskId);
        task.addProperty("task_name", name);
        task.addProperty("task_type", type);
        task.addProperty("task_starttime", start);
        task.addProperty("task_endtime", end);
        task.addProperty("task_value", RouterData.num(form, prefix + "task_value"));
        task.addProperty("integral_value", RouterData.num(form, prefix + "integral_value"));
        task.addProperty("task_state", 5);
        task.addProperty("create_time", today());
        task.addProperty("ext_id", extId);
        task.addProperty("buyer_id", RouterData.num(account, "buyer_id"));
        task.addProperty("account_id", RouterData.num(account, "account_id"));
        task.addProperty("create_user", RouterData.str(account, "account_id"));
        task.addProperty("create_username", RouterData.str(account, "username"));
        task.addProperty("account_level", RouterData.num(account, "account_level"));
        task.addProperty("power_level", powerLevel);
        task.addProperty("power", power);
        task.addProperty("power_name", powerName);
        data.table("tasks").add(task);

        JsonObject answer = RouterServer.ok("创建任务成功");
        answer.addProperty("task_id", taskId);
        return answer;
    }

    /**
     * getTaskInfo / getTaskInfoById: {"marketingTask": MarketingTask with the clerk's tasking,
     * "activity" / "coupon": the task's activity or coupon (ext_id) when the server holds it}.
     */
    private JsonObject detail(JsonObject task, JsonObject tasking, RouterData data) {
        if (task == null) {
            return RouterServer.fail("0001", "任务不存在");
        }
        JsonObject marketingTask = row(task, tasking);
        for (String field : new String[]{"account_id", "create_user", "create_username", "account_level", "power_name"}) {
            marketingTask.add(field, task.get(field));
        }
        if (tasking != null) {
            marketingTask.addProperty("tasking_value", RouterData.num(tasking, "tasking_value"));
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("marketingTask", marketingTask);
        int type = RouterData.num(task, "task_type");
        String extId = RouterData.str(task, "ext_id");
        JsonObject activity = type == 3 || type == 4 ? data.find("activities", "activity_id", extId) : null;
        JsonObject coupon = type == 1 || type == 2 ? data.find("coupons", "coupon_id", extId) : null;
        if (activity != null) {
            answer.add("activity", activity.deepCopy());
        }
        if (coupon != null) {
            answer.add("coupon", coupon.deepCopy());
        }
        return answer;
    }

    /** offlineMarketingTask: task_id goes offline (task_state 3); update_user is who did it. */
    private JsonObject offline(Map<String, String> params, RouterData data) {
        JsonObject task = data.find("tasks", "task_id", params.get("task_id"));
        if (task == null) {
            return RouterServer.fail("0001", "任务不存在");
        }
        task.addProperty("task_state", 3);
        task.addProperty("update_user", RouterData.num(object(params), "update_user"));
        return RouterServer.ok("任务已下线");
    }

    /** The tasks of the account's company that are for all its stores or for the account's store. */
    private static List<JsonObject> visibleTasks(JsonObject account, RouterData data) {
        List<JsonObject> tasks = new ArrayList<JsonObject>();
        JsonArray rows = data.table("tasks");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject task = rows.get(i).getAsJsonObject();
            if (RouterData.num(task, "buyer_id") == RouterData.num(account, "buyer_id")
                    && (RouterData.num(task, "power_level") != 3
                    || RouterData.str(task, "power").equals(RouterData.str(account, "power")))) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static JsonObject taskingOf(JsonObject task, String accountId, RouterData data) {
        if (task == null) {
            return null;
        }
        for (JsonObject tasking : data.findAll("taskings", "task_id", RouterData.str(task, "task_id"))) {
            if (RouterData.str(tasking, "account_id").equals(accountId)) {
                return tasking;
            }
        }
        return null;
    }

    /** A MissionListBean row: the task's fields, with the tasking's id and state when given. */
    private static JsonObject row(JsonObject task, JsonObject tasking) {
        JsonObject o = new JsonObject();
        for (String field : new String[]{"task_id", "task_name", "task_type", "task_starttime", "task_endtime",
                "task_value", "integral_value", "ext_id", "power_level"}) {
            o.add(field, task.get(field));
        }
        o.addProperty("task_state", state(task));
        if (tasking != null) {
            o.addProperty("tasking_id", RouterData.num(tasking, "tasking_id"));
            o.addProperty("tasking_state", RouterData.num(tasking, "tasking_state"));
        } else {
            o.addProperty("tasking_state", -1);
        }
        return o;
    }

    /** The task's state today: a live task (4/5) is not started before its start date, ended
     *  (0) after its end date; an offline one stays offline. */
    private static int state(JsonObject task) {
        int state = RouterData.num(task, "task_state");
        if (state != 4 && state != 5) {
            return state;
        }
        String today = today();
        String end = RouterData.str(task, "task_endtime");
        if (end.length() > 0 && end.compareTo(today) < 0) {
            return 0;
        }
        return RouterData.str(task, "task_starttime").compareTo(today) > 0 ? 4 : 5;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** yyyyMMdd (as the forms send it) to yyyy-MM-dd (as the screens show it). */
    private static String date(String yyyyMMdd) {
        String d = yyyyMMdd.trim();
        return d.length() == 8 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : d;
    }

    /** The form as a JSON object, to read its fields with RouterData.str / num. */
    private static JsonObject object(Map<String, String> params) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
