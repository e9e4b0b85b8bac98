/*
 * Exercises the administrator account endpoints through MockMvc, using login, call, jdbc, rnd and
 * the OK and msg matchers inherited from AdminTestBase. The first test creates two admins, checks
 * the stored MD5 password, edits, pages and lists them, lets one new admin change its own nickname
 * and password, then deletes it. The second writes an Excel sheet with EasyExcel and checks which
 * rows the import reports as failed. The third covers the validation messages of doEditAdmin.
 */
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
import com.yx.face.model.excel.AdminInfoExcel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.DigestUtils;

class AdminAccountTest extends AdminTestBase {

    /**
     * Posts a JSON body to doEditAdmin with the given token; creating and updating both go through
     * this one helper.
     */
    ResultActions edit(String token, String json) throws Exception {
        return call(post("/admin/auth/doEditAdmin"), token, json);
    }

    @Test
    void addEditListUpdateAndDeleteAdmins() throws Exception {
        String token = login("admin", "admin123");
        String u = "t3a" + rnd;
        // The first admin is type 5 with phone and ID number; the second is type 2 with only
        // username and password.
        edit(token, "{\"username\":\"" + u + "1\",\"password\":\"secret1\",\"name\":\"甲单位\",\"type\":5,\"phone\":\"139"
                + rnd + "1\",\"idNumber\":\"11010519491231002X\"}").andExpect(OK);
        edit(token, "{\"username\":\"" + u + "2\",\"password\":\"secret2\",\"type\":2}").andExpect(OK);
        // Ids are read straight from the admin table because the edit replies are only checked for
        // success.
        Integer id = jdbc.queryForObject("SELECT id FROM admin WHERE username = ?", Integer.class, u + "1");
        // The stored password must equal the hex MD5 of the plaintext, the same form
        // AdminServiceImpl.md5 writes.
        assertEquals(DigestUtils.md5DigestAsHex("secret1".getBytes()),
                jdbc.queryForObject("SELECT password FROM admin WHERE id = ?", String.class, id));
        // Supplying an id turns the call into an update that changes only nickname.
        edit(token, "{\"id\":" + id + ",\"nickname\":\"改名\"}").andExpect(OK);
        assertEquals("改名", jdbc.queryForObject("SELECT nickname FROM admin WHERE id = ?", String.class, id));

        // The username filter u matches both u1 and u2, so total is 2 even though pageSize 1
        // returns one row, and that row is the first admin.
        call(post("/admin/auth/doGetAdmins"), token, "{\"pageNum\":1,\"pageSize\":1,\"data\":{\"username\":\"" + u + "\"}}")
                .andExpect(jsonPath("$.data.total", is(2)))
                .andExpect(jsonPath("$.data.list[0].adminId", is(id)))
                .andExpect(jsonPath("$.data.list[0].name", is("甲单位")));
        // 非超级管理员只看到自己
        call(post("/admin/auth/doGetAdmins"), login(u + "2", "secret2"), "{\"data\":{}}")
                .andExpect(jsonPath("$.data.total", is(1))).andExpect(jsonPath("$.data.list[0].username", is(u + "2")));
        // Only checks that u1 appears in the list, not the list's size.
        call(post("/admin/auth/getAdminlist"), token, null).andExpect(jsonPath("$.data[*].username", hasItem(u + "1")));

        // 新管理员登录并修改自己的信息与密码；类型 5 无权编辑管理员
        String token5 = login(u + "1", "secret1");
        // Changes the caller's own nickname and password; no id is sent because the service uses
        // the signed-in admin.
        call(post("/admin/auth/updateAdmin"), token5, "{\"nickname\":\"自己改\",\"password\":\"secret9\"}")
                .andExpect(OK);
        // Logging in with secret9 confirms the new password hash was stored.
        login(u + "1", "secret9");
        // token5 still works after the password change, since changing the password deletes no
        // Redis key.
        call(get("/admin/auth/doGetInfo"), token5, null).andExpect(jsonPath("$.data.nickname", is("自己改")));
        edit(token5, "{\"id\":" + id + ",\"nickname\":\"x\"}").andExpect(msg("没有权限"));

        // The id goes as a request parameter; the count query then confirms the row is gone.
        call(delete("/admin/auth/doDeleteAdmin").param("id", id.toString()), token, null).andExpect(OK);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM admin WHERE id = ?", Integer.class, id));
    }

    @Test
    void importAdminsFromExcel() throws Exception {
        String u = "t3x" + rnd;
        List<AdminInfoExcel> rows = new ArrayList<>();
        // Pairs of password and phone: the second row has an invalid phone, the third a
        // three-character password, and the first and fourth are valid.
        String[][] data = {{"secret1", "13912345678"}, {"secret2", "12345"}, {"123", null}, {"secret4", null}};
        for (int i = 0; i < data.length; i++) {
            AdminInfoExcel row = new AdminInfoExcel();
            row.setUsername(u + i);
            row.setPassword(data[i][0]);
            row.setPhone(data[i][1]);
            row.setType(3);
            rows.add(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // EasyExcel writes a header row first, so data row i sits on sheet row i + 2, matching the
        // row numbers in the messages.
        EasyExcel.write(out, AdminInfoExcel.class).sheet("admins").doWrite(rows);
        // Exactly two errors are expected, in row order, one per bad row.
        mvc.perform(multipart("/admin/auth/uploadAdminInfoExcel").file(new MockMultipartFile("file", "a.xlsx", null, out.toByteArray()))
                        .header("token", login("admin", "admin123")))
                .andExpect(jsonPath("$.data.length()", is(2)))
                .andExpect(jsonPath("$.data[0]", is("第3行,手机号格式不正确")))
                .andExpect(jsonPath("$.data[1]", is("第4行,密码不能少于六位")));
        // The valid first and fourth rows can log in, showing they were saved despite the failures
        // between them.
        login(u + 0, "secret1");
        login(u + 3, "secret4");
    }

    @Test
    void editAdminChecks() throws Exception {
        String token = login("admin", "admin123");
        // Each request fails with its own message; the last one shows that the seeded username
        // admin cannot be reused even when every other field is valid.
        edit(token, "{\"username\":\"t3e\",\"password\":\"secret1\",\"idNumber\":\"110105194912310021\"}")
                .andExpect(msg("身份证号格式不正确"));
        edit(token, "{\"username\":\"t3e\",\"password\":\"secret1\",\"phone\":\"1390000\"}")
                .andExpect(msg("手机号格式不正确"));
        edit(token, "{\"username\":\"t3e\",\"password\":\"12345\"}").andExpect(msg("密码不能少于六位"));
        // Without a password the empty-field check rejects the request.
        edit(token, "{\"username\":\"t3e\"}").andExpect(msg("用户名和密码不能为空"));
        edit(token, "{\"username\":\"admin\",\"password\":\"secret1\",\"type\":1}").andExpect(msg("用户名已存在"));
    }
}
