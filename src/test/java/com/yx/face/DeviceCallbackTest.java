/*
 * Drives the endpoints a face device posts to, which carry no token, and checks their effects in
 * the database and in Redis. Each test builds its own admin, devices, users and passes through
 * DeviceTestBase, posts device JSON with device(), and reads face_device, face_log and face_pass
 * back with JDBC. The last test sends a message through the NettyClient bean and checks the reply
 * and the static channel.
 */
package com.yx.face;

import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.isA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.netty_client.NettyClient;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** What the face devices post (connect, report, EventRecords, delUser, ...): no token, always errCode "00". */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DeviceCallbackTest extends DeviceTestBase {

    @Autowired
    RedisUtil redisUtil;
    @Autowired
    NettyClient nettyClient;

    private List<Object> state(String sn) {
        // Spring's queryForMap keeps the column order, so the values compare by position with
        // online, app_version, inter_ip, pass_count and user_count; List.copyOf throws on a null
        // column.
        return List.copyOf(jdbc.queryForMap("SELECT online, app_version, inter_ip, pass_count, user_count FROM face_device WHERE sn = ?", sn).values());
    }

    private List<Long> userIds(String table, String sn) {
        // The table name is concatenated, so pass only constant names. There is no ORDER BY, so
        // callers compare only lists of zero or one id.
        return jdbc.queryForList("SELECT user_id FROM " + table + " WHERE device_sn = ?", Long.class, sn);
    }

    @Test
    void devicesReportStateEventsAndRemovedUsers() throws Exception {
        // rnd() yields nine digits, so both serial numbers are unique per run, for example
        // "T4E123456789".
        String r = rnd(), snA = "T4E" + r, snB = "T4F" + r;
        int owner = newAdmin(5, null, "d5" + r);
        newDevice(owner, snA);
        newDevice(owner, snB);
        // /connect takes the fields flat, while /report nests them under data; both are checked
        // the same way below.
        device("/connect", "{\"SN\":\"" + snA + "\",\"version\":\"1.2\",\"devIP\":\"10.0.0.5\",\"swipeCardCount\":7,\"userCount\":3}");
        device("/report", "{\"SN\":\"" + snB + "\",\"data\":{\"version\":\"2.0\",\"devIP\":\"10.0.0.6\",\"swipeCardCount\":9,\"userCount\":4}}");
        // version maps to app_version, devIP to inter_ip, swipeCardCount to pass_count and
        // userCount to user_count, and online becomes 1.
        assertEquals(List.of(1, "1.2", "10.0.0.5", 7, 3), state(snA));
        assertEquals(List.of(1, "2.0", "10.0.0.6", 9, 4), state(snB));
        device("/disconnect", "{\"SN\":\"" + snB + "\"}");
        // Only snB goes offline; snA keeps online = 1.
        assertEquals(0, state(snB).get(0));

        // a log for a valid pass, once within 30 s; none for an expired pass
        long[] users = {newUser("a", "138" + r.substring(1)), newUser("b", "137" + r.substring(1)), newUser("c", "136" + r.substring(1))};
        // Users 0 and 1 get passes valid for another day, and user 2 gets a pass that ended an
        // hour ago.
        newPass(users[0], snA, owner, true);
        newPass(users[1], snA, owner, true);
        newPass(users[2], snA, owner, false);
        // The pin is sent as a JSON string. users[0] posts twice back to back and users[2] once,
        // and every reply must still be errCode "00".
        for (long pin : new long[] {users[0], users[0], users[2]}) {
            device("/EventRecords", "{\"SN\":\"" + snA + "\",\"action\":1,\"data\":[{\"recordid\":1,\"pin\":\"" + pin
                    + "\",\"verifytype\":0,\"phone\":\"138\"}]}").andExpect(jsonPath("$.errCode", is("00")));
        }
        assertEquals(List.of(users[0]), userIds("face_log", snA));
        // each record of a batch stands alone; a body over 1024 bytes keeps its Chinese text whole
        String xc = "行程".repeat(600);
        // The pins "1" and "2" are not user ids. The first record carries 1200 characters of
        // xcInfo, 3600 bytes in UTF-8, and the second carries no name or xcInfo.
        device("/EventRecords", "{\"SN\":\"" + snB + "\",\"data\":[{\"recordid\":2,\"pin\":\"1\",\"verifytype\":2,\"name\":\"甲\",\"xcInfo\":\""
                + xc + "\"},{\"recordid\":3,\"pin\":\"2\",\"verifytype\":2}]}");
        // Rows come back in recordid order 2, 3, and the second must concatenate to "", not to
        // null.
        assertEquals(List.of("甲" + xc, ""), jdbc.queryForList("SELECT CONCAT(name, xc_info) FROM face_log WHERE device_sn = ? ORDER BY recordid", String.class, snB));

        // One pin is a JSON number and the other a string, and both forms must delete the pass;
        // only users[1] is left on snA.
        device("/delUser", "{\"SN\":\"" + snA + "\",\"data\":[{\"pin\":" + users[0] + "},{\"pin\":\"" + users[2] + "\"}]}");
        assertEquals(List.of(users[1]), userIds("face_pass", snA));
        // users[0] gets a pass on snB first, so the delete of "all" that follows is shown to touch
        // only snA.
        newPass(users[0], snB, owner, true);
        device("/delUser", "{\"SN\":\"" + snA + "\",\"data\":\"all\"}");
        assertEquals(List.of(List.of(), List.of(users[0])), List.of(userIds("face_pass", snA), userIds("face_pass", snB)));

        // taskId must come back as a JSON number that JsonPath reads as a Long.
        device("/getTaskId", "{\"SN\":\"" + snA + "\"}").andExpect(jsonPath("$.taskId", isA(Long.class)));
        String zs = "张三".repeat(600);
        device("/pushUsersOnline", "{\"SN\":\"" + snA + "\",\"taskId\":\"t" + r + "\",\"data\":[{\"name\":\"" + zs + "\"},{\"name\":\"李四\"}]}");
        // The pushed payload is read from Redis key "1" as it stands. Its string form must hold
        // the taskId and both names, including the 1200-character one.
        String online = String.valueOf(redisUtil.get("1"));
        assertTrue(online.contains("taskId=t" + r) && online.contains("李四") && online.contains(zs), online);
    }

    @Test
    void emptyOrUnknownBodiesStillAnswer00() throws Exception {
        // The nine device URLs are each tried twice below.
        for (String url : "/connect /disconnect /report /EventRecords /pushUsers /delUser /pushTaskResult /getTaskId /pushUsersOnline".split(" ")) {
            // mvc is used directly here because device() always sets a body; this request has
            // none.
            mvc.perform(post(url)).andExpect(jsonPath("$.errCode", is("00")));
            // The SN matches no device, so the endpoint must still answer "00" for an unknown
            // device.
            device(url, "{\"SN\":\"nope" + rnd() + "\",\"taskId\":\"1\"}").andExpect(jsonPath("$.errCode", is("00")));
        }
    }

    @Test
    void pushAnswersTheReplyAndClosesItsChannel() {
        // The lock is the shared NettyClient bean, so it only excludes code that also synchronizes
        // on it.
        synchronized (nettyClient) { // no face-log push of another test in between
            // sendMessage returns the reply text, which must be exactly "ok".
            assertEquals("ok", nettyClient.sendMessage("{\"face-log\":\"{}\"}"));
            // socketChannel is static, so it is checked right after the send, while the lock is
            // still held.
            assertFalse(NettyClient.socketChannel.isOpen());
        }
    }
}
