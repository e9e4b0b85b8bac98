package com.yx.face;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.excel.EasyExcel;
import com.jayway.jsonpath.JsonPath;
import com.yx.face.model.excel.AdminInfoExcel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.DigestUtils;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class AdminAccountTest {

    static final String ID_NUMBER = "11010519491231002X";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    String login(String username, String password) throws Exception {
        String body = mvc.perform(get("/admin/auth/doLogin").param("username", username).param("password", password))
                .andExpect(jsonPath("$.code", is(200))).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.token");
    }

    ResultActions edit(String token, String json) throws Exception {
        return mvc.perform(post("/admin/auth/doEditAdmin").header("token", token)
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    static String phone() {
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(89999999));
    }

    @Test
    void addEditListUpdateAndDeleteAdmins() throws Exception {
        String token = login("admin", "admin123");
        String u = "t3a" + ThreadLocalRandom.current().nextInt(1000000);
        edit(token, "{\"username\":\"" + u + "1\",\"password\":\"secret1\",\"name\":\"甲单位\",\"type\":5,\"phone\":\""
                + phone() + "\",\"idNumber\":\"" + ID_NUMBER + "\"}").andExpect(jsonPath("$.data", is(true)));
        edit(token, "{\"username\":\"" + u + "2\",\"password\":\"secret2\",\"type\":2}").andExpect(jsonPath("$.data", is(true)));
        Integer id = jdbc.queryForObject("SELECT id FROM admin WHERE username = ?", Integer.class, u + "1");
        assertEquals(DigestUtils.md5DigestAsHex("secret1".getBytes()),
                jdbc.queryForObject("SELECT password FROM admin WHERE id = ?", String.class, id));

        edit(token, "{\"id\":" + id + ",\"nickname\":\"改名\"}").andExpect(jsonPath("$.data", is(true)));
        assertEquals("改名", jdbc.queryForObject("SELECT nickname FROM admin WHERE id = ?", String.class, id));

        mvc.perform(post("/admin/auth/doGetAdmins").header("token", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageNum\":1,\"pageSize\":1,\"data\":{\"username\":\"" + u + "\"}}"))
                .andExpect(jsonPath("$.data.total", is(2)))
                .andExpect(jsonPath("$.data.list[0].adminId", is(id)))
                .andExpect(jsonPath("$.data.list[0].name", is("甲单位")));
        // 非超级管理员只看到自己
        String token2 = login(u + "2", "secret2");
        mvc.perform(post("/admin/auth/doGetAdmins").header("token", token2).contentType(MediaType.APPLICATION_JSON)
                .content("{\"data\":{}}")).andExpect(jsonPath("$.data.total", is(1)))
                .andExpect(jsonPath("$.data.list[0].username", is(u + "2")));
        mvc.perform(post("/admin/auth/getAdminlist").header("token", token))
                .andExpect(jsonPath("$.data[*].username", hasItem(u + "1")))
                .andExpect(jsonPath("$.data[*].adminId", hasItem(id)));

        // 新管理员登录并修改自己的信息与密码
        String token5 = login(u + "1", "secret1");
        mvc.perform(post("/admin/auth/updateAdmin").header("token", token5).contentType(MediaType.APPLICATION_JSON)
                .content("{\"nickname\":\"自己改\",\"password\":\"secret9\"}")).andExpect(jsonPath("$.data", is(true)));
        login(u + "1", "secret9");
        mvc.perform(get("/admin/auth/doGetInfo").header("token", token5)).andExpect(jsonPath("$.data.nickname", is("自己改")));
        // 类型 5 无权添加/编辑
        edit(token5, "{\"id\":" + id + ",\"nickname\":\"x\"}").andExpect(jsonPath("$.msg", is("没有权限")));

        mvc.perform(delete("/admin/auth/doDeleteAdmin").header("token", token).param("id", id.toString()))
                .andExpect(jsonPath("$.data", is(true)));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM admin WHERE id = ?", Integer.class, id));
    }

    @Test
    void importAdminsFromExcel() throws Exception {
        String u = "t3x" + ThreadLocalRandom.current().nextInt(1000000);
        List<AdminInfoExcel> rows = new ArrayList<>();
        String[][] data = {{u + "1", "secret1", phone()}, {u + "2", "secret2", "12345"}, {u + "3", "123", null}, {u + "4", "secret4", null}};
        for (String[] d : data) {
            AdminInfoExcel row = new AdminInfoExcel();
            row.setUsername(d[0]);
            row.setPassword(d[1]);
            row.setPhone(d[2]);
            row.setType(3);
            rows.add(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out, AdminInfoExcel.class).sheet("admins").doWrite(rows);
        mvc.perform(multipart("/admin/auth/uploadAdminInfoExcel").file(new MockMultipartFile("file", "a.xlsx", null, out.toByteArray()))
                        .header("token", login("admin", "admin123")))
                .andExpect(jsonPath("$.data.length()", is(2)))
                .andExpect(jsonPath("$.data[0]", is("第3行,手机号格式不正确")))
                .andExpect(jsonPath("$.data[1]", is("第4行,密码不能少于六位")));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM admin WHERE username IN (?, ?)", Integer.class, u + "1", u + "4"));
        login(u + "4", "secret4");
    }

    @Test
    void editAdminChecks() throws Exception {
        String token = login("admin", "admin123");
        edit(token, "{\"username\":\"t3e\",\"password\":\"secret1\",\"idNumber\":\"110105194912310021\"}")
                .andExpect(jsonPath("$.msg", is("身份证号格式不正确")));
        edit(token, "{\"username\":\"t3e\",\"password\":\"secret1\",\"phone\":\"1390000\"}")
                .andExpect(jsonPath("$.msg", is("手机号格式不正确")));
        edit(token, "{\"username\":\"t3e\",\"password\":\"12345\"}").andExpect(jsonPath("$.msg", is("密码不能少于六位")));
        edit(token, "{\"username\":\"t3e\"}").andExpect(jsonPath("$.msg", is("用户名和密码不能为空")));
        edit(token, "{\"username\":\"admin\",\"password\":\"secret1\",\"type\":1}").andExpect(jsonPath("$.msg", is("用户名已存在")));
    }
}
