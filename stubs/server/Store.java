// Stand-in server's in-memory store: records by kind (their keys are the JSON keys the app parses), accounts, SMS codes and stored bytes.
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** The id key of each kind of record; a record added without it gets the next id. */
    static final Map<String, String> ID_KEYS = new LinkedHashMap<>();

    static {
        String[] pairs = {
                // police-side content
                "report", "ReportId", "banner", "bannner_pk", "index", "index_pk", "warning", "warning_pk",
                "district", "area_pk", "news", "SD_pk", "coming", "comingSoon_pk", "bulletin", "ma_pk",
                // what the app sends
                "alarm", "AlarmId", "clue", "ClueId", "bizalarm", "id", "attachment", "id", "inform", "CXBH",
                "feedback", "id", "analytics", "id", "file", "FileKey", "object", "url"};
        for (int i = 0; i < pairs.length; i += 2) {
            ID_KEYS.put(pairs[i], pairs[i + 1]);
        }
    }

    /** A user of either API family (the same phone is one account). */
    static final class Account {
        String id;
        String phone;
        /** Stored as the registration sent it (the app's MD5 form, or the business screens' plain text). */
        String password;
        String name;
        String idNumber;
        String photoUrl;
        String front;
        String back;
        String token;
        /** 0 until certified, 1 after. */
        int state;
        final Set<String> devices = new HashSet<>();
    }

    /** A text message the gateway "sent". */
    static final class Code {
        final String code;
        final String type;
        final long time = System.currentTimeMillis();
        boolean checked;

        Code(String code, String type) {
            this.code = code;
            this.type = type;
        }
    }

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final long CODE_LIFETIME = 10 * 60 * 1000;

    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    /** STS credentials handed out: AccessKeyId to {SecurityToken, expiry millis}. */
    final Map<String, Object[]> credentials = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    String nextId() {
        return String.valueOf(++nextId);
    }

    List<Map<String, Object>> list(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of a kind, newest first. */
    List<Map<String, Object>> newest(String kind) {
        List<Map<String, Object>> copy = new ArrayList<>(list(kind));
        Collections.reverse(copy);
        return copy;
    }

    Map<String, Object> add(String kind, Map<String, ?> fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            record.put(e.getKey(), clean(e.getValue()));
        }
        String key = ID_KEYS.getOrDefault(kind, "id");
        if (text(record.get(key)).isEmpty()) {
            record.put(key, nextId());
        }
        list(kind).add(record);
        return record;
    }

    Map<String, Object> find(String kind, String key, String value) {
        for (Map<String, Object> record : list(kind)) {
            if (!value.isEmpty() && value.equals(text(record.get(key)))) {
                return record;
            }
        }
        return null;
    }

    Account account(String id) {
        for (Account account : accounts.values()) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    Account newAccount(String phone, String password) {
        Account account = new Account();
        account.id = nextId();
        account.phone = phone;
        account.password = password;
        accounts.put(phone, account);
        return account;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The gateway: makes a 6-digit code for this phone and purpose and keeps it for smsCode. */
    void sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, type));
        System.out.println("stand-in SMS to " + phone + ": " + code);
    }

    /** True when the code is the one last sent to the phone (for this purpose, unless type is null) and fresh. */
    boolean checkCode(String phone, String code, String type) {
        Code sent = codes.get(phone);
        boolean ok = sent != null && sent.code.equals(code) && (type == null || sent.type.equals(type))
                && System.currentTimeMillis() - sent.time < CODE_LIFETIME;
        if (ok) {
            sent.checked = true;
        }
        return ok;
    }

    /** Consumes a checked code for this purpose: a registration or password change needs one. */
    boolean useCode(String phone, String type) {
        Code sent = codes.get(phone);
        if (sent != null && sent.checked && sent.type.equals(type)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    /** A JSON object in the given key order: map("a", 1, "b", 2). */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    static double number(Object value) {
        try {
            return Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole numbers parsed from JSON as doubles become longs, so 2019.0 is answered as 2019. */
    @SuppressWarnings("unchecked")
    static Object clean(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> copy.put(k, clean(v)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            ((List<Object>) value).forEach(v -> copy.add(clean(v)));
            return copy;
        }
        return value;
    }

    /** One page (1-based) of rows; rows < 1 means all. */
    static <T> List<T> page(List<T> all, int index, int rows) {
        if (rows < 1) {
            return all;
        }
        int from = Math.max(index - 1, 0) * rows;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }
}
