/*
 * Shared helpers for the people-related MockMvc tests. They build JSON bodies by string
 * concatenation, send them with or without a token header, read fields back with JsonPath and
 * count rows with JDBC. district sets up a type 5 account through the admin endpoints and, when
 * asked, a device that has connected and been authorised. register and facePass then drive the
 * mini-program for users tied to that account. Random digits in phones, usernames and serials keep
 * each test's rows apart.
 */
package com.yx.face;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Type 5 accounts (with an online, authorised device when asked) and mini-program users, made through the endpoints. */
abstract class PeopleTestSupport extends AdminTestBase {

    /**
     * Non-empty base64 image sent as the img of every registration.
     */
    static final String IMG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==";

    /**
     * sn and deviceId are null for a district made without a device.
     */
    record District(String token, int adminId, String sn, Integer deviceId) {}

    /**
     * The random long always has 13 digits and no leading zero, so any digits from 1 to 13 works.
     * For example, 4827310095512 with digits 6 gives "482731".
     */
    static String rnd(int digits) {
        return String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000_000_000L, 9_999_999_999_999L)).substring(0, digits);
    }

    /**
     * Always 11 digits: "15" plus nine random ones.
     */
    static String phone() {
        return "15" + rnd(9);
    }

    <T> T read(ResultActions result, String path) throws Exception {
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }

    ResultActions postJson(String url, String token, String json) throws Exception {
        MockHttpServletRequestBuilder request = post(url).contentType(MediaType.APPLICATION_JSON).content(json);
        return mvc.perform(token == null ? request : request.header("token", token));
    }

    /**
     * params alternate name, value. Each value goes through String.valueOf, so numbers and null
     * are sent as text.
     */
    ResultActions getAs(String token, String url, Object... params) throws Exception {
        MockHttpServletRequestBuilder request = token == null ? get(url) : get(url).header("token", token);
        for (int i = 0; i < params.length; i += 2) {
            request.param((String) params[i], String.valueOf(params[i + 1]));
        }
        return mvc.perform(request);
    }

    /**
     * The steps run in this order. The admin creates the account, and the account logs in for its
     * own token and id. The admin then registers the device for that id, and the device connects
     * without a token. The district account looks the device up by its unique random serial, and
     * the admin authorises it by the id found.
     */
    District district(boolean withDevice) throws Exception {
        String admin = login("admin", "admin123");
        String username = "d5" + rnd(8);
        postJson("/admin/auth/doEditAdmin", admin, "{\"username\":\"" + username + "\",\"password\":\"pass123\",\"type\":5,\"name\":\"区\"}");
        String token = login(username, "pass123");
        int adminId = read(getAs(token, "/admin/auth/doGetInfo"), "$.data.adminId");
        if (!withDevice) {
            return new District(token, adminId, null, null);
        }
        String sn = "SN5" + rnd(8);
        postJson("/admin/face/doEditFaceDevices", admin, "{\"sn\":\"" + sn + "\",\"enable\":1,\"adminId\":" + adminId + "}");
        postJson("/connect", null, "{\"SN\":\"" + sn + "\",\"version\":\"1.0\",\"devIP\":\"10.0.0.5\"}");
        int deviceId = read(postJson("/admin/face/doGetFaceDevices", token, "{\"data\":{\"sn\":\"" + sn + "\"}}"), "$.data.list[0].deviceId");
        getAs(admin, "/admin/face/doAuthFaceDevice/" + deviceId);
        return new District(token, adminId, sn, deviceId);
    }

    /** The mini-program's face registration callback; answers the user's id. */
    long register(String phone, String name) throws Exception {
        // The idNumber ends with the phone's last four digits; for example, 15123456789 gives
        // 110101199001016789.
        postJson("/api/next/doConfirmFaceNotify", null, "{\"taskId\":\"t" + phone + "\",\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"idNumber\":\"11010119900101" + phone.substring(7) + "\",\"img\":\"" + IMG + "\",\"token\":\"tok" + phone + "\"}");
        // The user is found by phone, so each test phone must map to exactly one user row.
        return jdbc.queryForObject("SELECT id FROM user_info WHERE phone = ?", Long.class, phone);
    }

    ResultActions addWhitelist(String token, String name, String phone) throws Exception {
        // A null phone concatenates as a bare JSON null, not the string "null".
        return postJson("/admin/userWhitelis/insert", token, "{\"name\":\"" + name + "\",\"phone\":" + (phone == null ? null : "\"" + phone + "\"") + "}");
    }

    ResultActions facePass(long userId, String taskId) throws Exception {
        return getAs(null, "/api/next/doGetFacePass", "userId", userId, "taskId", taskId);
    }

    /** Page of admin/{list} (userWhitelis, userVisitorList, userBlackList) for one phone, or all when blank. */
    ResultActions page(String list, String token, String phone) throws Exception {
        return postJson("/admin/" + list + "/getPageList", token, "{\"data\":{\"phone\":\"" + phone + "\"}}");
    }

    int firstId(String list, String token, String phone) throws Exception {
        return read(page(list, token, phone), "$.data.list[0].id");
    }

    /**
     * sql is the table and WHERE clause that follow COUNT(*), with ? placeholders bound from args.
     */
    int rows(String sql, Object... args) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class, args);
    }
}
