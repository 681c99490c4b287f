// Stand-in server: the app's own API (ChongQing/... form posts, File/Upload, the gzip analytics batch) answering in the ApiResponse envelope.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ErrorCode 0 is success; a refusal is negative with a Message: -1 bad or missing input, -2 wrong login, -5 a login
 * from a device the account has not verified (the app then verifies by SMS, type 102). The current user is the
 * public parameter UserId, else the Token cookie set at login. Lists answer a page: {"PageKey", "HasMore", "List"}.
 */
final class AppApi {

    private AppApi() {
    }

    static void handle(StandInServer server, Call c) throws IOException {
        Store st = server.store;
        String phone = c.param("LoginName");
        Store.Account account = st.accounts.get(phone);
        Store.Account current = st.account(c.param("UserId"));
        if (current == null) {
            current = st.byToken(c.cookie("Token"));
        }
        switch (c.path) {
            case "/ChongQing/User/User/PasswdValicode": {
                String type = c.param("Type");
                if (!phone.matches("\\d{11}")) {
                    fail(c, "手机号码格式不正确");
                } else if ("100".equals(type) == (account != null)) {
                    fail(c, account != null ? "该手机号已注册" : "该手机号未注册");
                } else {
                    st.sendCode(phone, type);
                    ok(c, null);
                }
                return;
            }
            case "/ChongQing/User/User/CheckValidCode":
                if (!st.checkCode(phone, c.param("ValidCode"), c.param("Type"))) {
                    fail(c, "验证码错误或已过期");
                    return;
                }
                if ("102".equals(c.param("Type")) && account != null) {
                    account.devices.add(device(c));
                }
                ok(c, null);
                return;
            case "/ChongQing/User/User/Register":
                if (!phone.matches("\\d{11}") || c.param("Password").isEmpty()) {
                    fail(c, "手机号码或密码不正确");
                } else if (account != null) {
                    fail(c, "该手机号已注册");
                } else if (!st.useCode(phone, "100")) {
                    fail(c, "请先验证手机号");
                } else {
                    account = st.newAccount(phone, c.param("Password"));
                    account.devices.add(device(c));
                    signIn(st, c, account);
                }
                return;
            case "/ChongQing/User/User/Login":
                if (account == null || !account.password.equals(c.param("Password"))) {
                    answer(c, -2, "账号或密码错误", null);
                } else if (!account.devices.contains(device(c))) {
                    answer(c, -5, "检测到您不是常用设备，请先验证", null);
                } else {
                    signIn(st, c, account);
                }
                return;
            case "/ChongQing/User/User/PasswdUpate":
            case "/ChongQing/User/User/PasswdReset":
                if (account == null || c.param("Password").isEmpty()) {
                    fail(c, "账号或密码不正确");
                } else if (c.path.endsWith("Reset") && current != account) {
                    fail(c, "请先登录");
                } else if (!st.useCode(phone, "101")) {
                    fail(c, "请先验证手机号");
                } else {
                    account.password = c.param("Password");
                    if (c.path.endsWith("Upate")) {
                        account.token = null;
                    }
                    ok(c, null);
                }
                return;
            case "/ChongQing/User/User/CheckToken":
                if (st.byToken(c.param("Token")) == null) {
                    fail(c, "登录已失效，请重新登录");
                } else {
                    ok(c, null);
                }
                return;
            case "/ChongQing/User/User/LoginOut":
                if (current == null) {
                    fail(c, "用户不存在");
                } else {
                    current.token = null;
                    ok(c, null);
                }
                return;
            case "/ChongQing/User/User/Upload":
                analytics(st, c);
                return;
            case "/File/Upload": {
                Call.Part part = c.file("File");
                if (part == null) {
                    fail(c, "请选择上传文件");
                } else {
                    ok(c, fileUpload(server.storeFile(c, part)));
                }
                return;
            }
            default:
        }
        if (current == null && c.path.startsWith("/ChongQing/User/")) {
            fail(c, "请先登录");
            return;
        }
        switch (c.path) {
            case "/ChongQing/User/User/ProvideInfo":
            case "/ChongQing/User/User/Authentication": {
                List<Map<String, Object>> photos = media(st, c.param("File"));
                if (c.param("Name").isEmpty() || c.param("ICNumber").length() != 18) {
                    fail(c, "请输入正确的姓名和身份证号码");
                } else if (c.path.endsWith("Authentication") && (photos == null || photos.size() < 2)) {
                    fail(c, "请上传身份证正反面照片");
                } else {
                    current.name = c.param("Name");
                    current.idNumber = c.param("ICNumber");
                    if (c.path.endsWith("Authentication")) {
                        current.front = (String) photos.get(0).get("BigUrl");
                        current.back = (String) photos.get(1).get("BigUrl");
                        current.state = 1;
                    }
                    ok(c, user(current));
                }
                return;
            }
            case "/ChongQing/User/User/UploadPhoto": {
                Call.Part part = c.file(null);
                if (part == null) {
                    fail(c, "请选择上传文件");
                } else {
                    Map<String, Object> file = server.storeFile(c, part);
                    current.photoUrl = (String) file.get("FileUrl");
                    ok(c, fileUpload(file));
                }
                return;
            }
            case "/ChongQing/Alarm/Alarm/SaveAlarm":
            case "/ChongQing/Clue/Clue/SaveClueInfo":
                save(st, c, current);
                return;
            case "/ChongQing/Alarm/Alarm/AlarmList":
            case "/ChongQing/Clue/Clue/ClueList": {
                if (c.param("UserId").isEmpty()) {
                    fail(c, "请先登录");
                    return;
                }
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> record : st.newest(c.path.contains("Alarm") ? "alarm" : "clue")) {
                    if (c.param("UserId").equals(record.get("UserId"))) {
                        mine.add(record);
                    }
                }
                ok(c, page(mine));
                return;
            }
            case "/ChongQing/Alarm/Alarm/GetAlarmInfo":
            case "/ChongQing/Clue/Clue/GetClueInfo": {
                boolean alarm = c.path.contains("Alarm");
                Map<String, Object> record = alarm ? st.find("alarm", "AlarmId", c.param("AlarmId"))
                        : st.find("clue", "ClueId", c.param("ClueId"));
                String second = alarm ? "LdId" : "QueryId";
                if (record == null || !c.param(second).equals(record.get(second))) {
                    fail(c, alarm ? "报警信息不存在" : "举报信息不存在");
                } else {
                    ok(c, record);
                }
                return;
            }
            case "/ChongQing/Report/Report/ReportList": {
                List<Map<String, Object>> reports = new ArrayList<>();
                for (Map<String, Object> report : st.newest("report")) {
                    String to = Store.text(report.get("SendObject"));
                    if (to.equals("2") || to.equals(c.param("SendObject"))) {
                        reports.add(report);
                    }
                }
                ok(c, page(reports));
                return;
            }
            case "/ChongQing/Report/Report/ReportHead":
                if (st.list("report").isEmpty()) {
                    fail(c, "暂无警情通报");
                } else {
                    ok(c, st.newest("report").get(0));
                }
                return;
            default:
                c.send(404, "text/plain", new byte[0]);
        }
    }

    /** SaveAlarm or SaveClueInfo: keeps it for the current user with its media; answers its query number. */
    private static void save(Store st, Call c, Store.Account current) throws IOException {
        boolean alarm = c.path.contains("Alarm");
        List<Map<String, Object>> media = media(st, c.param("File"));
        if (c.param("Describe").isEmpty() || c.param("Phone").isEmpty()) {
            fail(c, alarm ? "请填写报警描述和联系电话" : "请填写举报内容和联系电话");
            return;
        }
        if (media == null) {
            fail(c, "附件不存在，请重新上传");
            return;
        }
        String id = st.nextId();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put(alarm ? "AlarmId" : "ClueId", id);
        record.put("Id", id);
        record.put("LdId", "LD" + id);
        record.put("QueryId", (alarm ? "BJ" : "XS") + Store.now("yyyyMMdd") + id);
        record.put("AttGroupId", id);
        record.put("UserId", current != null ? current.id : c.param("UserId"));
        for (String key : new String[]{"Name", "Phone", "ICNumber", "Address", "Location", "Describe", "Title", "IP"}) {
            record.put(key, c.param(key));
        }
        // the clue form sends its time in epoch seconds: kept, as the alarm's, in the form a time is answered
        String sent = c.param("CreateTime");
        Date time = alarm || sent.isEmpty() ? new Date() : new Date(Long.parseLong(sent) * 1000);
        record.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
        record.put("Status", "0");
        record.put("Msg", "");
        for (Map<String, Object> item : media) {
            record.putIfAbsent((Integer) item.get("Type") == 3 ? "VedioUrl" : "PhotoUrl", item.get("BigUrl"));
        }
        record.put("FileUrl", media);
        st.add(alarm ? "alarm" : "clue", record);
        ok(c, record.get("QueryId"));
    }

    /** The analytics batch: the form's Items (JSON array of events) with the device fields; ErrorCode >= 0 lets the reporter delete them. */
    private static void analytics(Store st, Call c) throws IOException {
        List<Map<String, Object>> items;
        try {
            items = Call.GSON.fromJson(c.param("Items"), new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null) {
            fail(c, "Items 格式错误");
            return;
        }
        for (Map<String, Object> item : items) {
            item.remove("Id");
            for (String key : new String[]{"EquipmentId", "EquipmentModel", "NetType", "Mac", "Imei"}) {
                item.put(key, c.param(key));
            }
            st.add("analytics", item);
        }
        ok(c, items.size());
    }

    /**
     * The media of the File field, a JSON list of FileUpload ({FileKey, FileUrl}) as the app builds it, each found
     * among the files stored here: {Type (1 picture, 3 video), BigUrl, SmallUrl}. Null when one is unknown.
     */
    private static List<Map<String, Object>> media(Store st, String files) {
        List<Map<String, Object>> media = new ArrayList<>();
        if (files.isEmpty()) {
            return media;
        }
        try {
            for (JsonElement element : new JsonParser().parse(files).getAsJsonArray()) {
                JsonElement key = element.getAsJsonObject().get("FileKey");
                Map<String, Object> file = key == null ? null : st.find("file", "FileKey", key.getAsString());
                if (file == null) {
                    return null;
                }
                media.add(Store.map("Type", String.valueOf(file.get("Type")).startsWith("video") ? 3 : 1,
                        "BigUrl", file.get("FileUrl"), "SmallUrl", file.get("FileUrl")));
            }
            return media;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void signIn(Store st, Call c, Store.Account account) throws IOException {
        account.token = st.newToken();
        c.exchange.getResponseHeaders().add("Set-Cookie", "Token=" + account.token + "; Path=/");
        ok(c, user(account));
    }

    /** The device a request comes from: the public parameter EquipmentId, else the push RegistrationId. */
    private static String device(Call c) {
        return c.param("EquipmentId").isEmpty() ? c.param("RegistrationId") : c.param("EquipmentId");
    }

    static Map<String, Object> user(Store.Account a) {
        return Store.map("UserId", a.id, "LoginName", a.phone, "Name", a.name, "Token", a.token, "Phone", a.phone,
                "ICNumber", a.idNumber, "Status", 0, "State", a.state, "PhotoUrl", a.photoUrl);
    }

    private static Map<String, Object> fileUpload(Map<String, Object> file) {
        return Store.map("FileKey", file.get("FileKey"), "FileUrl", file.get("FileUrl"));
    }

    private static Map<String, Object> page(List<Map<String, Object>> list) {
        return Store.map("PageKey", "", "HasMore", false, "List", list);
    }

    private static void ok(Call c, Object data) throws IOException {
        answer(c, 0, "成功", data);
    }

    private static void fail(Call c, String message) throws IOException {
        answer(c, -1, message, null);
    }

    private static void answer(Call c, int code, String message, Object data) throws IOException {
        c.json(Store.map("ErrorCode", code, "Message", message, "Data", data, "RefreshTime", System.currentTimeMillis() / 1000));
    }
}
