/*
 * Drives the login flow on a full Spring context with the test profile: signing in as the seeded
 * admin returns a token, that token authorises doGetInfo, and after doLogout the same token is
 * refused. A second test checks that a wrong password and a request with no token header both get
 * code 500 with their messages.
 */
package com.yx.face;

import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class AdminAuthTest {

    @Autowired
    MockMvc mvc;

    @Test
    void signInGetInfoAndSignOut() throws Exception {
        String body = mvc.perform(post("/admin/auth/doLogin").param("username", "admin").param("password", "admin123"))
                .andExpect(jsonPath("$.code", is(200)))
                .andExpect(jsonPath("$.data.adminId", is(1)))
                .andReturn().getResponse().getContentAsString();
        // The token is read from the login reply and sent in the token header, the same header
        // logout reads to find the Redis key.
        String token = JsonPath.read(body, "$.data.token");

        mvc.perform(get("/admin/auth/doGetInfo").header("token", token))
                .andExpect(jsonPath("$.code", is(200)))
                .andExpect(jsonPath("$.data.username", is("admin")))
                .andExpect(jsonPath("$.data.type", is(1)));

        mvc.perform(get("/admin/auth/doLogout").header("token", token)).andExpect(jsonPath("$.data", is(true)));
        // Logout deleted the Redis key, so the same token now gets code 500.
        mvc.perform(get("/admin/auth/doGetInfo").header("token", token)).andExpect(jsonPath("$.code", is(500)));
    }

    @Test
    void wrongPasswordAndMissingTokenAreRefused() throws Exception {
        // A wrong password for an existing user gives the same message an unknown user would get.
        mvc.perform(post("/admin/auth/doLogin").param("username", "admin").param("password", "wrong"))
                .andExpect(jsonPath("$.code", is(500)))
                .andExpect(jsonPath("$.msg", is("用户名或密码错误")));
        mvc.perform(get("/admin/auth/doGetInfo")).andExpect(jsonPath("$.code", is(500)))
                .andExpect(jsonPath("$.msg", is("请先登录")));
    }
}
