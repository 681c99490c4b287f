// Stand-in server: the business screens' API (.../cqPolice/...Controller/....do and .../app/..., matched by their last two path segments).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers in each screen's model: {m_istatus (1 success, 0 refused), m_strMessage, m_object} for most, {code (200
 * success), message, data} for alarmController and {ZT ("true"/"false"), MSG, DATA} for InformController.
 */
final class BusinessApi {

    private BusinessApi() {
    }

    static void handle(StandInServer server, Call c) throws IOException {
        Store st = server.store;
        String path = c.path;
        String name = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        String phone = c.param("usertel");
        Store.Account user = st.account(c.param("user_pk"));
        switch (name) {
            case "userController/sendValideCode.do":
                if ("2".equals(c.param("type"))) {
                    boolean ok = st.checkCode(phone, c.param("validecode"), null);
                    status(c, ok ? 1 : 0, ok ? "验证成功" : "验证码错误", null);
                } else if (!phone.matches("\\d{11}")) {
                    refuse(c, "手机号码格式不正确");
                } else if ("1".equals(c.param("modelid")) == st.accounts.containsKey(phone)) {
                    refuse(c, st.accounts.containsKey(phone) ? "该手机号已注册" : "该手机号未注册");
                } else {
                    st.sendCode(phone, "m" + c.param("modelid"));
                    status(c, 1, "验证码已发送", null);
                }
                return;
            case "userController/addUser.do":
                phone = c.param("phone");
                if (!phone.matches("\\d{11}") || c.param("userName").isEmpty() || c.param("password").isEmpty()) {
                    refuse(c, "请填写手机号、姓名和密码");
                } else if (st.accounts.containsKey(phone)) {
                    refuse(c, "该手机号已注册");
                } else if (!st.useCode(phone, "m1")) {
                    refuse(c, "请先验证手机号");
                } else {
                    Store.Account account = st.newAccount(phone, c.param("password"));
                    account.name = c.param("userName");
                    status(c, 1, "注册成功", account.id);
                }
                return;
            case "userController/userLogin.do": {
                Store.Account account = st.accounts.get(c.param("loginUser"));
                if (account == null || !account.password.equals(c.param("loginPwd"))) {
                    refuse(c, "账号或密码错误");
                } else {
                    status(c, 1, "登录成功", user(account));
                }
                return;
            }
            case "userController/updateUserPassword.do":
                if ("2".equals(c.param("type"))) {
                    user = st.accounts.get(c.param("userAccount"));
                }
                if (user == null) {
                    refuse(c, "用户不存在");
                } else if (c.param("newpassword").isEmpty()) {
                    refuse(c, "请输入新密码");
                } else if ("2".equals(c.param("type")) ? !st.useCode(user.phone, "m2") : !user.password.equals(c.param("oldpassword"))) {
                    refuse(c, "2".equals(c.param("type")) ? "请先验证手机号" : "原密码错误");
                } else {
                    user.password = c.param("newpassword");
                    status(c, 1, "密码修改成功", null);
                }
                return;
            case "userController/updateUserData.do":
                if (user == null) {
                    refuse(c, "用户不存在");
                } else if (c.param("userName").isEmpty() || c.param("identity_card").length() != 18) {
                    refuse(c, "请输入正确的姓名和身份证号码");
                } else if (c.param("identity_front_photo").isEmpty() || c.param("identity_Back_photo").isEmpty()) {
                    refuse(c, "请上传身份证正反面照片");
                } else {
                    user.name = c.param("userName");
                    user.idNumber = c.param("identity_card");
                    user.front = server.objectUrl(c.param("identity_front_photo"));
                    user.back = server.objectUrl(c.param("identity_Back_photo"));
                    user.state = 1;
                    status(c, 1, "认证信息已提交", null);
                }
                return;
            case "userController/updateUserFaceURL.do":
                if (user == null || c.param("userFaceURL").isEmpty()) {
                    refuse(c, user == null ? "用户不存在" : "请选择头像");
                } else {
                    user.photoUrl = server.objectUrl(c.param("userFaceURL"));
                    status(c, 1, "头像已更新", user.photoUrl);
                }
                return;
            case "feedbackController/addFeedback.do":
                if (user == null || c.param("message").isEmpty()) {
                    refuse(c, user == null ? "请先登录" : "请输入反馈内容");
                } else {
                    st.add("feedback", Store.map("user_pk", user.id, "message", c.param("message"), "time", Store.now("yyyy-MM-dd HH:mm:ss")));
                    status(c, 1, "反馈已提交", null);
                }
                return;
            case "fileUpLoadController/appUploadFile.do": {
                Call.Part part = c.file(null);
                if (part == null) {
                    refuse(c, "请选择上传文件");
                } else {
                    status(c, 1, "上传成功", Store.map("originalFileName", part.fileName, "url", server.storeFile(c, part).get("FileUrl")));
                }
                return;
            }
            default:
                if (name.startsWith("alarmController/")) {
                    alarm(server, c, name.substring(name.indexOf('/') + 1), user);
                } else if (name.startsWith("InformController/")) {
                    inform(server, c, name.substring(name.indexOf('/') + 1));
                } else {
                    content(st, c, name);
                }
        }
    }

    /** The police-side content the run added: banners, warnings, districts, safety news, coming services, property bulletins. */
    private static void content(Store st, Call c, String name) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        String year = c.param("year");
        switch (name) {
            case "bannerController/getNowBanner.do":
                for (Map<String, Object> banner : st.newest("banner")) {
                    if (Store.text(banner.get("type")).isEmpty() || c.param("type").equals(Store.text(banner.get("type")))) {
                        status(c, 1, "", banner);
                        return;
                    }
                }
                refuse(c, "暂无广告");
                return;
            case "indexController/getIndexBanner.do":
                status(c, 1, "", st.list("index"));
                return;
            case "comingSoonController/getComingSoon.do":
                status(c, 1, "", Store.page(st.list("coming"), c.intParam("pageIndex", 1), c.intParam("pageRows", 0)));
                return;
            case "safetyDynamicsController/getCqMainCity.do":
                status(c, 1, "", st.list("district"));
                return;
            case "safetyDynamicsController/getDynamicsArea.do":
                for (Map<String, Object> district : st.list("district")) {
                    if (st.find("news", "area_pk", Store.text(district.get("area_pk"))) != null) {
                        found.add(district);
                    }
                }
                status(c, 1, "", found);
                return;
            case "safetyDynamicsController/getSafetyDynamics.do":
                for (Map<String, Object> news : st.newest("news")) {
                    if (c.param("area_pk").isEmpty() || c.param("area_pk").equals(Store.text(news.get("area_pk")))) {
                        found.add(news);
                    }
                }
                status(c, 1, "", Store.page(found, c.intParam("pageIndex", 1), c.intParam("pageRows", 0)));
                return;
            case "warningController/getWarningBroadcast.do":
            case "warningController/getWarningListByParentPk.do": {
                boolean children = name.contains("Parent");
                if (children && c.param("warningParent_pk").isEmpty()) {
                    refuse(c, "缺少预警编号");
                    return;
                }
                for (Map<String, Object> warning : st.newest("warning")) {
                    if (c.param("warningParent_pk").equals(Store.text(warning.get("warningParent_pk")))) {
                        found.add(warning);
                    }
                }
                status(c, 1, "", found);
                return;
            }
            case "moneyAlarmController/getAlarmListPagingByYearAndMonth.do":
                for (Map<String, Object> bulletin : st.list("bulletin")) {
                    if (year.equals(Store.text(bulletin.get("year"))) && c.param("month").equals(Store.text(bulletin.get("month")))) {
                        found.add(bulletin);
                    }
                }
                status(c, 1, "", Store.page(found, c.intParam("pageNo", 1), c.intParam("pageSize", 0)));
                return;
            case "moneyAlarmController/getOneAlarmDetailByPk.do": {
                Map<String, Object> bulletin = st.find("bulletin", "ma_pk", c.param("ma_pk"));
                status(c, bulletin == null ? 0 : 1, bulletin == null ? "通报不存在" : "", bulletin == null ? null : bulletin.get("items"));
                return;
            }
            case "moneyAlarmController/getPkByYearAndGardenName.do":
            case "moneyAlarmController/getOneGardenByYearAndGardenName.do":
                for (Map<String, Object> bulletin : st.list("bulletin")) {
                    if (year.equals(Store.text(bulletin.get("year"))) && c.param("garden_name").equals(bulletin.get("garden_name"))) {
                        found.add(bulletin);
                    }
                }
                found.sort(Comparator.comparingDouble(b -> Store.number(b.get("month"))));
                status(c, 1, "", found);
                return;
            case "moneyAlarmController/getOneCompanyByYearAndCompany.do": {
                Map<Long, Long> sums = new TreeMap<>();
                for (Map<String, Object> bulletin : st.list("bulletin")) {
                    if (year.equals(Store.text(bulletin.get("year"))) && c.param("company").equals(bulletin.get("company"))) {
                        sums.merge((long) Store.number(bulletin.get("month")), (long) Store.number(bulletin.get("sum")), Long::sum);
                    }
                }
                sums.forEach((month, sum) -> {
                    found.add(Store.map("company", c.param("company"), "month", month, "sum", sum));
                });
                status(c, 1, "", found);
                return;
            }
            default:
                c.send(404, "text/plain", new byte[0]);
        }
    }

    /** The visual alarm: attachments by att_group_id, the alarm, the user's alarms and one alarm; status is set by the run. */
    private static void alarm(StandInServer server, Call c, String name, Store.Account user) throws IOException {
        Store st = server.store;
        List<Object> data = new ArrayList<>();
        int code = 200;
        String message = "成功";
        if (name.equals("upload.do")) {
            Call.Part part = c.file(null);
            if (part == null || c.param("att_group_id").isEmpty()) {
                code = 400;
                message = "请选择上传文件";
            } else {
                Map<String, Object> attachment = st.add("attachment", Store.map("att_group_id", c.param("att_group_id"),
                        "att_type", c.param("att_type"), "url", server.storeFile(c, part).get("FileUrl")));
                data.add(Store.map("id", attachment.get("id")));
            }
        } else if (name.equals("saveAlarm.do")) {
            if (c.param("alarm_description").isEmpty() || c.param("user_phone").isEmpty()) {
                code = 400;
                message = "请填写报警描述和联系电话";
            } else {
                int id = Integer.parseInt(st.nextId());
                Map<String, Object> alarm = new LinkedHashMap<>();
                alarm.put("id", id);
                alarm.put("sn", String.valueOf(id));
                alarm.put("alarm_sn", "BJ" + Store.now("yyyyMMdd") + id);
                alarm.put("user_id", user != null ? user.id : c.param("user_pk"));
                for (String key : new String[]{"user_name", "user_phone", "user_idcard", "alarm_address", "happen_alarm_address",
                        "alarm_description", "att_group_id", "alarm_type", "urgency_level"}) {
                    alarm.put(key, c.param(key));
                }
                alarm.put("alarm_date", Store.now("yyyy-MM-dd HH:mm:ss"));
                alarm.put("status", 0);
                st.add("bizalarm", alarm);
                data.add(Store.map("id", id));
                message = "报警成功";
            }
        } else if (name.equals("queryAuthAlarmsNoStatus.do")) {
            if (c.param("user_pk").isEmpty()) {
                code = 400;
                message = "请先登录";
            }
            for (Map<String, Object> alarm : st.newest("bizalarm")) {
                if (code == 200 && c.param("user_pk").equals(alarm.get("user_id"))) {
                    data.add(alarm);
                }
            }
        } else {
            Map<String, Object> alarm = st.find("bizalarm", "id", c.param("id"));
            if (alarm == null) {
                code = 404;
                message = "报警不存在";
            } else {
                data.add(alarm);
            }
        }
        c.json(Store.map("code", code, "message", message, "data", data));
    }

    /** The reward report: saved with its attachments (OSS keys in ZJLB, or multipart file[i]), listed per user, found by CXBH. */
    private static void inform(StandInServer server, Call c, String name) throws IOException {
        Store st = server.store;
        if (name.equals("getInformList.do")) {
            if (c.param("user_pk").isEmpty()) {
                refuse(c, "请先登录");
                return;
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> inform : st.newest("inform")) {
                if (c.param("user_pk").equals(inform.get("ID"))) {
                    mine.add(inform);
                }
            }
            status(c, 1, "", Store.page(mine, c.intParam("pageIndex", 1), c.intParam("pageRows", 0)));
            return;
        }
        Map<String, Object> inform = null;
        String message = "";
        if (name.equals("getInformById.do")) {
            inform = st.find("inform", "CXBH", c.param("CXBH"));
            message = inform == null ? "举报不存在" : "";
        } else {
            List<Map<String, Object>> attachments = attachments(server, c);
            if (c.param("BJNR").isEmpty() || c.param("LXFS").isEmpty()) {
                message = "请填写举报内容和联系方式";
            } else if (attachments == null) {
                message = "附件不存在，请重新上传";
            } else {
                String id = st.nextId();
                inform = new LinkedHashMap<>();
                inform.put("JBID", id);
                inform.put("CXBH", "JB" + Store.now("yyyyMMdd") + id);
                for (String key : new String[]{"ID", "XM", "JBBT", "ZJHM", "LXDZ", "BJIP", "BJSJ", "BJNR", "LXFS"}) {
                    inform.put(key, c.param(key));
                }
                inform.put("updateTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                inform.put("SJZT", "0");
                inform.put("FKNR", "");
                inform.put("JZNR", "");
                inform.put("FJNR", attachments);
                st.add("inform", inform);
                message = "提交成功";
            }
        }
        c.json(Store.map("ZT", String.valueOf(inform != null), "MSG", message,
                "DATA", inform != null && name.equals("saveInform.do") ? Store.map("CXBH", inform.get("CXBH")) : inform));
    }

    /** ZJLB's entries with WJDZ as the stored file's URL: an OSS key the app put, else the multipart part file[WJXH]. */
    private static List<Map<String, Object>> attachments(StandInServer server, Call c) {
        List<Map<String, Object>> attachments = new ArrayList<>();
        try {
            if (c.param("ZJLB").isEmpty()) {
                return attachments;
            }
            for (JsonElement element : new JsonParser().parse(c.param("ZJLB")).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"WJXH", "WJLSH", "WJMC", "WJLX", "WJDX", "WJDZ"}) {
                    item.put(key, entry.has(key) ? entry.get(key).getAsString() : "");
                }
                String key = (String) item.get("WJDZ");
                String url = server.objectUrl(key);
                Call.Part part = c.file("file[" + item.get("WJXH") + "]");
                if (!key.isEmpty() && url.equals(key)) {
                    return null;
                } else if (key.isEmpty() && part == null) {
                    continue;
                }
                item.put("WJDZ", key.isEmpty() ? server.storeFile(c, part).get("FileUrl") : url);
                item.put("JBFJID", server.store.nextId());
                item.put("updateTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                attachments.add(item);
            }
            return attachments;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, Object> user(Store.Account a) {
        return Store.map("user_pk", a.id, "userAccount", a.phone, "userName", a.name, "identity_card_type", a.idNumber == null ? "" : "1",
                "identity_card", a.idNumber, "userFaceURL", a.photoUrl, "identity_front_photo", a.front, "identity_Back_photo", a.back);
    }

    private static void refuse(Call c, String message) throws IOException {
        status(c, 0, message, null);
    }

    private static void status(Call c, int status, String message, Object object) throws IOException {
        c.json(Store.map("m_istatus", status, "m_strMessage", message, "m_object", object));
    }
}
