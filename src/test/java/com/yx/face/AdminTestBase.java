/*
 * Shared setup for the admin endpoint tests: boots the full application with the "test" profile
 * and drives it through MockMvc, with direct JDBC access for setup rows. A test usually calls
 * login to get a token and then passes it to call, which sends the request with that token as the
 * "token" header and an optional JSON body. The admin method skips the HTTP layer and inserts an
 * admin row straight into the table.
 */
package com.yx.face;

import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** 管理员接口测试的共用部分：登录、建管理员、带 token 调用 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class AdminTestBase {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Each test instance draws one seven-digit number in [1000000, 9999999), because the upper
     * bound of nextInt is exclusive.
     */
    final int rnd = ThreadLocalRandom.current().nextInt(1000000, 9999999);

    String login(String username, String password) throws Exception {
        // Credentials go as form parameters, not JSON, and the response status is not checked.
        String body = mvc.perform(post("/admin/auth/doLogin").param("username", username).param("password", password))
                .andReturn().getResponse().getContentAsString();
        // The token is read from the data.token field of the JSON reply, and the generic read is
        // inferred as String.
        return JsonPath.read(body, "$.data.token");
    }

    /** 新建管理员（密码 secret1），返回其 id */
    Integer admin(String username, int type, String name, Integer provinceId) {
        // The database hashes the fixed password with MD5('secret1'), and the nickname is derived
        // as "昵称" + username.
        jdbc.update("INSERT INTO admin (username, password, nickname, name, type, province_id) VALUES (?, MD5('secret1'), ?, ?, ?, ?)",
                username, "昵称" + username, name, type, provinceId);
        // The id is looked up by username, so the username must match one row; queryForObject
        // throws if it matches none or several.
        return jdbc.queryForObject("SELECT id FROM admin WHERE username = ?", Integer.class, username);
    }

    /**
     * This passes only when data in the JSON reply is the boolean true.
     */
    static final ResultMatcher OK = jsonPath("$.data", is(true));

    static ResultMatcher msg(String msg) {
        // The msg text must match exactly, not as a substring.
        return jsonPath("$.msg", is(msg));
    }

    ResultActions call(MockHttpServletRequestBuilder req, String token, String json) throws Exception {
        // With a null json the request has no body and no content type.
        if (json != null) {
            req.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        // The header is added to the builder the caller passed in, which is then performed.
        return mvc.perform(req.header("token", token));
    }
}
