/*
 * Adds device-test helpers on top of AdminTestBase. newAdmin and newDevice create rows through the
 * application's own admin endpoints with the super admin token and then read the new id with JDBC.
 * newUser and newPass write straight through the DAO and JDBC. device() posts as a device would,
 * with no token or content type, and call() sends GET or DELETE under /admin/face/.
 */
package com.yx.face;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.yx.face.dao.UserInfoDao;
import com.yx.face.model.entity.UserInfo;

import java.sql.Timestamp;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/** Sign-in and own rows for the device tests; the device server stand-in must run. */
abstract class DeviceTestBase extends AdminTestBase {

    @Autowired
    UserInfoDao userInfoDao;

    /**
     * The result is a nine-digit string in [100000000, 999999999). Tests take substrings of it,
     * for example "138" plus substring(1) for an 11-digit phone number.
     */
    static String rnd() {
        return Long.toString(ThreadLocalRandom.current().nextLong(100_000_000L, 999_999_999L));
    }

    /** Token of the super admin, or of an admin made by newAdmin. */
    String login(String username) throws Exception {
        // Every admin made by newAdmin gets the password "pw1234"; only the username "admin" uses
        // "admin123".
        return login(username, username.equals("admin") ? "admin123" : "pw1234");
    }

    String superToken() throws Exception {
        return login("admin");
    }

    ResultActions postJson(String url, String token, String json) throws Exception {
        // An empty json string sends an empty body that is still marked as JSON.
        return mvc.perform(post(url).header("token", token).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /** GET admin/face/url (DELETE for doDeleteDevice). */
    ResultActions call(String url, String token) throws Exception {
        // For example, "doDeleteDevice/5" becomes DELETE /admin/face/doDeleteDevice/5, and
        // "getLogo" becomes GET /admin/face/getLogo.
        return mvc.perform((url.startsWith("doDelete") ? delete("/admin/face/" + url) : get("/admin/face/" + url)).header("token", token));
    }

    ResultActions device(String url, String body) throws Exception {
        return mvc.perform(post(url).content(body));
    }

    int newAdmin(int type, Integer provinceId, String username) throws Exception {
        // A null provinceId is concatenated as the JSON literal null. The reply is not checked; a
        // failed create surfaces in the id lookup below.
        postJson("/admin/auth/doEditAdmin", superToken(), "{\"username\":\"" + username + "\",\"password\":\"pw1234\",\"type\":"
                + type + ",\"name\":\"n\",\"provinceId\":" + provinceId + "}");
        // queryForObject throws if the username was not inserted.
        return jdbc.queryForObject("SELECT id FROM admin WHERE username = ?", Integer.class, username);
    }

    int newDevice(int adminId, String sn) throws Exception {
        // Leaving out deviceId makes doEditFaceDevices create a device rather than edit one.
        postJson("/admin/face/doEditFaceDevices", superToken(), "{\"adminId\":" + adminId + ",\"sn\":\"" + sn + "\",\"enable\":1}");
        return jdbc.queryForObject("SELECT id FROM face_device WHERE sn = ?", Integer.class, sn);
    }

    long newUser(String name, String phone) {
        UserInfo user = new UserInfo();
        user.setUsername(name);
        user.setPhone(phone);
        userInfoDao.insertSelective(user);
        // The id is read from the entity after the insert, so insertSelective must write the
        // generated key back into it.
        return user.getId();
    }

    void newPass(long userId, String sn, int adminId, boolean valid) {
        long now = System.currentTimeMillis();
        // The pass starts 24 hours (86,400,000 ms) ago. It ends 24 hours ahead when valid,
        // otherwise one hour (3,600,000 ms) ago.
        jdbc.update("INSERT INTO face_pass (user_id, device_sn, admin_id, start_time, end_time) VALUES (?, ?, ?, ?, ?)",
                userId, sn, adminId, new Timestamp(now - 86_400_000L), new Timestamp(now + (valid ? 86_400_000L : -3_600_000L)));
    }
}
