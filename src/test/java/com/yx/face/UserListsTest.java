/*
 * Exercises a district account's whitelist, visitor list and blacklist through the admin
 * endpoints. It covers insert, update, paging with masked output, deletion, Excel upload, pushing
 * whitelisted faces to a device, and moving visitors between lists. Each test builds its own
 * district and random phones, brings visitors in through register and facePass, and checks
 * device-side effects by counting face_pass and face_request_log rows. The refusal test pins the
 * exact message of each rejected request.
 */
package com.yx.face;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.excel.EasyExcel;
import com.yx.face.model.excel.UserWhitelistExcel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;

/** Whitelist, visitor list and blacklist of a district account (admin/userWhitelis, userVisitorList, userBlackList). */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class UserListsTest extends PeopleTestSupport {

    /**
     * Expected display form of an 11-digit phone, keeping the first three and last four digits:
     * 15123456789 becomes 151****6789.
     */
    static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Test
    void whitelistInsertUpdateListAndDelete() throws Exception {
        District d = district(true);
        String t = d.token();
        String p1 = phone(), p2 = phone(), p3 = phone();
        addWhitelist(t, "张三", p1).andExpect(OK);
        addWhitelist(t, "李四", p2).andExpect(OK);
        int id2 = firstId("userWhitelis", t, p2);
        // The update changes both the name and the phone, so the entry must then be found by p3.
        postJson("/admin/userWhitelis/update", t, "{\"id\":" + id2 + ",\"name\":\"李四四\",\"phone\":\"" + p3 + "\"}")
                .andExpect(OK);
        // Names are listed with only the first character kept, so 李四四 shows as 李**.
        page("userWhitelis", t, p3).andExpect(jsonPath("$.data.list[0].phone", is(masked(p3))))
                .andExpect(jsonPath("$.data.list[0].name", is("李**")));

        getAs(t, "/admin/userWhitelis/delete", "UserWhitelistId", firstId("userWhitelis", t, p1)).andExpect(OK);
        page("userWhitelis", t, p1).andExpect(jsonPath("$.data.list", hasSize(0)));
        // one delUser request log for the admin's device
        assertEquals(1, rows("face_request_log WHERE context = '/delUser' AND params LIKE ?", "%" + d.sn() + "%"));
    }

    @Test
    void refusals() throws Exception {
        // bare has no device, so it serves both as another account and as an account whose device
        // operations must fail.
        District d = district(true), bare = district(false);
        String t = d.token(), bt = bare.token();
        String p = phone();
        // A null phone is refused before any format check; 12345 is then refused on format.
        addWhitelist(t, "a", null).andExpect(msg("手机号不能为空"));
        addWhitelist(t, "a", "12345").andExpect(msg("手机号有误"));
        addWhitelist(t, "a", p);
        // another district account cannot delete the entry
        getAs(bt, "/admin/userWhitelis/delete", "UserWhitelistId", firstId("userWhitelis", t, p)).andExpect(msg("该数据已不存在，请刷新页面再试哦~"));
        addWhitelist(t, "b", p).andExpect(msg("手机号已经存在"));
        postJson("/admin/userWhitelis/update", t, "{\"name\":\"b\",\"phone\":\"" + p + "\"}")
                .andExpect(msg("修改时常客主键不能为空"));
        // Searching by a seven-digit prefix is refused; a phone search must give the whole number.
        page("userWhitelis", t, p.substring(0, 7)).andExpect(msg("手机号查询时须填写完整"));
        // Id 0 matches no entry.
        getAs(t, "/admin/userWhitelis/delete", "UserWhitelistId", 0).andExpect(msg("该数据已不存在，请刷新页面再试哦~"));
        // A device-less account can still add entries; only delete and push need a device.
        addWhitelist(bt, "c", p).andExpect(OK);
        getAs(bt, "/admin/userWhitelis/delete", "UserWhitelistId", firstId("userWhitelis", bt, p))
                .andExpect(msg("该设备不存在或离线，请刷新页面再试哦~"));
        // Pushing a single entry without a device answers code 401 rather than a message.
        getAs(bt, "/admin/userWhitelis/addSingle", "id", firstId("userWhitelis", bt, p)).andExpect(jsonPath("$.code", is(401)));

        // moving a visitor of an account without devices fails and leaves the visitor where it was
        String q = phone();
        // The task id prefix puts this visitor entry under the bare account.
        facePass(register(q, "丁"), bare.adminId() + "-x");
        int v = firstId("userVisitorList", bt, q);
        for (String move : new String[] {"addWhite", "addBlack"}) {
            getAs(bt, "/admin/userVisitorList/" + move, "id", v).andExpect(msg("该账号下没绑定设备，添加失败哦~"));
        }
        page("userVisitorList", bt, q).andExpect(jsonPath("$.data.total", is(1)));
        assertEquals(0, rows("user_whitelist WHERE phone = ?", q) + rows("user_black_list WHERE phone = ?", q));
        page("userVisitorList", t, q.substring(0, 5)).andExpect(msg("手机号查询时须填写完整"));
        page("userBlackList", t, "1").andExpect(msg("手机号查询时须填写完整"));
        getAs(t, "/admin/userBlackList/delete", "id", 0).andExpect(msg("该数据已不存在，请刷新页面再试哦~"));
    }

    @Test
    void whitelistExcelUpload() throws Exception {
        String t = district(false).token(), p1 = phone(), p2 = phone();
        List<UserWhitelistExcel> rows = new ArrayList<>();
        // Rows three to six are meant to fail: no name, no phone, a malformed phone, and a repeat
        // of the first row's phone.
        for (String[] r : new String[][] {{"周八", p1}, {"吴九", p2}, {null, phone()}, {"郑十", null}, {"冯", "123"}, {"周八", p1}}) {
            UserWhitelistExcel row = new UserWhitelistExcel();
            row.setName(r[0]);
            row.setPhone(r[1]);
            rows.add(row);
        }
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        EasyExcel.write(xlsx, UserWhitelistExcel.class).sheet().doWrite(rows);
        // Errors count sheet rows with the header as row 1, so the third data row is 第4行. Only the
        // first two rows are stored, as the total of 2 below confirms.
        mvc.perform(multipart("/admin/userWhitelis/uploadUserWhitelistExcel").file(new MockMultipartFile("file", "w.xlsx", null, xlsx.toByteArray()))
                        .header("token", t))
                .andExpect(jsonPath("$.data", contains("第4行,姓名不能为空", "第5行,手机号不能为空", "第6行,手机号有误", "第7行,手机号已经存在")));
        page("userWhitelis", t, "").andExpect(jsonPath("$.data.total", is(2)));
    }

    @Test
    void whitelistPushToDevice() throws Exception {
        District d = district(true);
        String t = d.token();
        String p1 = phone(), p2 = phone(), p3 = phone();
        long u1 = register(p1, "甲"), u2 = register(p2, "乙");
        for (String p : new String[] {p1, p2, p3}) {
            // All three entries share the name 丙, but only p3 has no registered user.
            addWhitelist(t, "丙", p);
        }
        // the whitelisted users pass the mini-program, which stores their photos on the whitelist
        facePass(u1, d.adminId() + "-a");
        facePass(u2, d.adminId() + "-b");
        // Only p3's entry lacks a face photo, so the push still answers code 200 and reports that
        // single failure.
        getAs(t, "/admin/userWhitelis/addSnIssued", "deviceId", d.deviceId())
                .andExpect(jsonPath("$.code", is(200))).andExpect(msg("[丙:下发失败无人脸照片]"));
        // Four rows: u1 and u2 each have one from their face pass and one from this push.
        assertEquals(4, rows("face_pass WHERE device_sn = ? AND type = 2 AND user_id IN (?, ?)", d.sn(), u1, u2));
        getAs(t, "/admin/userWhitelis/addSingle", "id", firstId("userWhitelis", t, p1)).andExpect(msg("下发成功"));
        // addSingle adds a third row for u1 alone.
        assertEquals(3, rows("face_pass WHERE device_sn = ? AND user_id = ?", d.sn(), u1));

        // After the device disconnects, the same push is refused with code 401.
        postJson("/disconnect", null, "{\"SN\":\"" + d.sn() + "\"}");
        getAs(t, "/admin/userWhitelis/addSnIssued", "deviceId", d.deviceId())
                .andExpect(jsonPath("$.code", is(401))).andExpect(msg("设备不在线或设备未授权"));
    }

    @Test
    void pushFailingMidwayKeepsNoRows() throws Exception {
        District d = district(true);
        String p = phone();
        long u = register(p, "戊");
        addWhitelist(d.token(), "戊", p);
        // a database error on the device's pass row, after its request log is written
        String trigger = "fail_pass" + d.adminId();
        // The trigger fails only inserts for this device's serial, leaving other devices'
        // face_pass rows alone.
        jdbc.execute("CREATE TRIGGER " + trigger + " BEFORE INSERT ON face_pass FOR EACH ROW IF NEW.device_sn = '" + d.sn()
                + "' THEN SIGNAL SQLSTATE '45000'; END IF");
        try {
            facePass(u, d.adminId() + "-f").andExpect(msg("下发失败请重新再试哦~"));
            // No log row survives the failed request, so the log write is undone together with the
            // pass row.
            assertEquals(0, rows("face_request_log WHERE params LIKE ?", "%" + d.sn() + "%"));
        } finally {
            // Dropped in finally so that a failed assertion cannot leave the trigger blocking
            // later inserts.
            jdbc.execute("DROP TRIGGER " + trigger);
        }
        assertEquals(0, rows("face_request_log WHERE params LIKE ?", "%" + d.sn() + "%"));
    }

    @Test
    void visitorsMoveToWhitelistAndBlacklist() throws Exception {
        District d = district(true);
        String t = d.token();
        String p1 = phone(), p2 = phone();
        long u1 = register(p1, "访客甲"), u2 = register(p2, "访客乙");
        facePass(u1, d.adminId() + "-v1");
        facePass(u2, d.adminId() + "-v2");
        page("userVisitorList", t, p1).andExpect(jsonPath("$.data.list[0].phone", is(masked(p1))))
                .andExpect(jsonPath("$.data.list[0].name", is("访**")));
        // addWhite and addBlack take the visitor entry id. Both entries then leave the visitor
        // list, which ends up empty.
        getAs(t, "/admin/userVisitorList/addWhite", "id", firstId("userVisitorList", t, p1)).andExpect(OK);
        getAs(t, "/admin/userVisitorList/addBlack", "id", firstId("userVisitorList", t, p2)).andExpect(OK);
        // Once blacklisted, u2's next pass is refused.
        facePass(u2, d.adminId() + "-v3").andExpect(msg("禁止下发哦~"));
        page("userVisitorList", t, "").andExpect(jsonPath("$.data.total", is(0)));
        // The whitelist entry made from the visitor keeps the visitor's avatar.
        assertEquals(1, rows("user_whitelist WHERE phone = ? AND avatar IS NOT NULL", p1));
        assertEquals(1, rows("face_pass WHERE user_id = ? AND device_sn = ? AND type = 2", u1, d.sn()));
        assertEquals(1, rows("face_pass WHERE user_id = ? AND device_sn = ? AND type = 1", u2, d.sn()));

        page("userBlackList", t, p2).andExpect(jsonPath("$.data.list[0].phone", is(masked(p2))));
        // A different district's token cannot delete this account's blacklist entry and gets the
        // not-found message.
        getAs(district(false).token(), "/admin/userBlackList/delete", "id", firstId("userBlackList", t, p2))
                .andExpect(msg("该数据已不存在，请刷新页面再试哦~"));
        getAs(t, "/admin/userBlackList/delete", "id", firstId("userBlackList", t, p2)).andExpect(OK);
        // The pattern needs "pin": followed by u2's id and }, then the device serial later on, so
        // the log must name both.
        assertEquals(1, rows("face_request_log WHERE context = '/delUser' AND params LIKE ?", "%\"pin\":" + u2 + "}%" + d.sn() + "%"));
    }
}
