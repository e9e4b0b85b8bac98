/*
 * Drives the mini-program endpoints through MockMvc and checks what they write with the row counts
 * from PeopleTestSupport. It covers face registration callbacks, face passes and their lookup by
 * task id, phone decryption, and health-code storage. The app listens on a port picked at startup,
 * and weixin.phone-url points back at that same port. phoneRequest builds encrypted phone payloads
 * whose key WeChatApi can rebuild from the code alone.
 */
package com.yx.face;

import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;


import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/** Mini-program face flow, WeChat phone (via the WeChat stand-in) and health code; a real port for weixin.phone-url. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MiniProgramTest extends PeopleTestSupport {

    /**
     * Goes into the watermark of each encrypted phone payload, so the payload names this
     * application's own appid.
     */
    @Value("${weixin.appid}")
    String appid;

    /**
     * Binding port 0 lets the OS pick a free port. The socket is closed before the app starts so
     * the server can take the port. Both properties below share it, so with DEFINED_PORT the app
     * serves on the port that weixin.phone-url names.
     */
    @DynamicPropertySource
    static void ownPort(DynamicPropertyRegistry registry) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        registry.add("server.port", () -> port);
        registry.add("weixin.phone-url", () -> "http://127.0.0.1:" + port + "/weiXin/getPhone");
    }

    @Test
    void faceRegistrationPassAndQuery() throws Exception {
        District d = district(true);
        String p1 = phone(), p2 = phone();
        long u1 = register(p1, "访客");
        // Registering the same phone again answers the same user id and renames that user; no
        // second user is added.
        assertEquals(u1, register(p1, "访客改名"));
        String avatar = jdbc.queryForObject("SELECT avatar FROM user_info WHERE id = ? AND username = '访客改名'", String.class, u1);
        assertTrue(new File(avatar).isFile());
        // Two rows, because both registrations above sent token "tok"+p1 and each stored a photo.
        assertEquals(2, rows("user_face_records WHERE user_id = ? AND token = ? AND photo IS NOT NULL", u1, "tok" + p1));

        long u2 = register(p2, "常客");
        // Only u2 is whitelisted, so u1 passes as a visitor and u2 as a regular, which is why the
        // pass windows below differ.
        addWhitelist(d.token(), "常客", p2);
        // Task ids start with the district's admin id and a dash; the face_pass checks below find
        // the resulting rows on that district's device.
        String t1 = d.adminId() + "-" + rnd(6), t2 = d.adminId() + "-" + rnd(6);
        facePass(u1, t1).andExpect(jsonPath("$.data.status", is(true)));
        facePass(u2, t2).andExpect(jsonPath("$.data.status", is(true)));
        // The visitor's pass spans 12 hours, while the whitelisted user's pass spans 12 months.
        assertEquals(1, rows("face_pass WHERE task_id = ? AND device_sn = ? AND TIMESTAMPDIFF(HOUR, start_time, end_time) = 12", t1, d.sn()));
        assertEquals(1, rows("face_pass WHERE task_id = ? AND device_sn = ? AND TIMESTAMPDIFF(MONTH, start_time, end_time) = 12", t2, d.sn()));
        // The avatar path stored at registration is reused on the visitor entry.
        assertEquals(1, rows("user_visitor_list WHERE phone = ? AND admin_id = ? AND avatar = ?", p1, d.adminId(), avatar));
        assertEquals(1, rows("user_whitelist WHERE phone = ? AND status = 1 AND avatar IS NOT NULL", p2));

        getAs(null, "/api/next/doQueryFaceSuccess", "taskId", t1).andExpect(jsonPath("$.data.status", is(true)))
                .andExpect(jsonPath("$.data.username", is("访客改名")));
        getAs(null, "/api/next/doQueryFaceSuccess", "taskId", t2).andExpect(jsonPath("$.data.username", is("常客")));
        // An unknown task id answers status false rather than an error.
        getAs(null, "/api/next/doQueryFaceSuccess", "taskId", "0-none").andExpect(jsonPath("$.data.status", is(false)));
    }

    @Test
    void incompleteRegistrationIsDropped() throws Exception {
        String q = phone();
        // With a blank name and a blank img, the callback must not create a user.
        postJson("/api/next/doConfirmFaceNotify", null, "{\"taskId\":\"t\",\"name\":\"\",\"phone\":\"" + q + "\",\"idNumber\":\"1\",\"img\":\"\",\"token\":\"t\"}");
        assertEquals(0, rows("user_info WHERE phone = ?", q));
    }

    /** encryptedData made with the session key the WeChat stand-in gives for the code. */
    String phoneRequest(String code, String phone) throws Exception {
        // The timestamp is fixed; only the phone and the injected appid vary.
        String plain = "{\"phoneNumber\":\"" + phone + "\",\"purePhoneNumber\":\"" + phone + "\",\"countryCode\":\"86\",\"watermark\":{\"appid\":\""
                + appid + "\",\"timestamp\":1700000000}}";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The AES key is the 16-byte MD5 digest of the code, so this is AES-128. WeChatApi answers
        // Base64 of that same digest as session_key, so the server side can decrypt. For example,
        // code "c12345678" gives key MD5("c12345678") and openid "openid-c12345678".
        byte[] key = MessageDigest.getInstance("MD5").digest(code.getBytes(StandardCharsets.UTF_8));
        // The IV is sixteen zero bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return "{\"code\":\"" + code + "\",\"iv\":\"AAAAAAAAAAAAAAAAAAAAAA==\",\"encryptedData\":\""
                + Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) + "\"}";
    }

    @Test
    void weChatPhone() throws Exception {
        // Two distinct random codes show that the openid follows the code, answering
        // "openid-"+code each time.
        for (String code : new String[] {"c" + rnd(8), "c" + rnd(8)}) {
            String p = phone();
            postJson("/weiXin/getPhone", null, phoneRequest(code, p)).andExpect(jsonPath("$.code", is("200")))
                    .andExpect(jsonPath("$.phone", is(p))).andExpect(jsonPath("$.openid", is("openid-" + code)));
            postJson("/api/next/doGetPhone", null, phoneRequest(code, p)).andExpect(jsonPath("$.data", is(p)));
        }
        // An empty code makes WeChatApi answer errcode 40029. getPhone reports this as code "500",
        // and doGetPhone answers with a retry message.
        postJson("/weiXin/getPhone", null, phoneRequest("", "13800000000")).andExpect(jsonPath("$.code", is("500")));
        postJson("/api/next/doGetPhone", null, phoneRequest("", "13800000000")).andExpect(msg("网络异常请重新获取哦~"));
    }

    @Test
    void healthCodeIsStoredRaw() throws Exception {
        String raw = "{\"name\":\"张三\",\"code\":\"" + rnd(8) + "\"}";
        // Sent as a form parameter, not a JSON body; the row must hold the exact string, unparsed.
        mvc.perform(post("/healthCode/doAddData").param("param", raw)).andExpect(OK);
        assertEquals(1, rows("health_code WHERE params = ?", raw));
    }
}
