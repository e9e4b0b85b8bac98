/*
 * Checks the admin/face list endpoints for face logs, face passes and users: paging and totals,
 * masking of phone numbers, ID card numbers and names, and scoping to the caller's admin. Rows are
 * inserted directly, then read back through HTTP with the super admin token and with the tokens of
 * the owning admins. The log export is followed through to the xlsx file it serves, which is
 * parsed with EasyExcel.
 */
package com.yx.face;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.excel.EasyExcel;
import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** admin/face face logs (pages, xlsx export), face passes and users: masked, in the caller's scope. */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class FaceListTest extends DeviceTestBase {

    /**
     * The export answers a URL that starts with this base address, so the test strips it to get a
     * local path.
     */
    @Value("${web.address}")
    String address;

    @Test
    void logsArePagedMaskedAndExported() throws Exception {
        String r = rnd(), sn = "T4L" + r;
        int owner = newAdmin(5, null, "d5" + r);
        for (String who : new String[] {"1111", "2222", "3333", "4444"}) {
            // Each row gets phone "1380000" + who. The "4444" row has admin_id 0, so the owner
            // sees three rows and the super admin four.
            jdbc.update("INSERT INTO face_log (device_sn, admin_id, name, phone, cardid, ym_status, hs_status) VALUES (?, ?, ?, ?, "
                    + "'110101199001011234', '2,二针', '阴性;1')", sn, who.equals("4444") ? 0 : owner, "甲" + who, "1380000" + who);
        }
        // Page 2 of size 2 over three rows holds one row. The phone keeps its first 3 and last 4
        // digits, the 18-character card keeps 6 + 4, and "2,二针" shows only the part after the
        // comma.
        postJson("/admin/face/doGetFaceServerLog", login("d5" + r), "{\"pageNum\":2,\"pageSize\":2,\"data\":{}}")
                .andExpect(jsonPath("$.data.total", is(3))).andExpect(jsonPath("$.data.list[*].phone", contains("138****1111")))
                .andExpect(jsonPath("$.data.list[0].cardid", is("110101********1234"))).andExpect(jsonPath("$.data.list[0].ymStatus", is("二针")));

        // Exporting is filtered by sn with the super admin token, so all four rows are exported.
        String body = postJson("/admin/face/doGetFaceServerLogExcel", superToken(), "{\"sn\":\"" + sn + "\"}")
                .andExpect(jsonPath("$.data", startsWith(address + "file/upload/excel/")))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // For example, address + "file/upload/excel/a.xlsx" becomes "/file/upload/excel/a.xlsx".
        String path = "/" + JsonPath.<String>read(body, "$.data").substring(address.length());
        // Building the URI from the raw path quotes characters a URI may not hold, such as spaces.
        byte[] xlsx = mvc.perform(get(new URI(null, null, path, null))).andReturn().getResponse().getContentAsByteArray();
        // The first sheet is read synchronously into rows keyed by column index, with the header
        // row skipped.
        List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet().doReadSync();
        Map<Integer, String> row = rows.get(0);
        // The first data row is the "4444" one. Column 0 is the sn, 2 the name, 4 the masked card
        // and 5 the masked phone.
        assertEquals(List.of(4, sn, "甲4444", "110101********1234", "138****4444"), List.of(rows.size(), row.get(0), row.get(2), row.get(4), row.get(5)));

        // A type 5 admin is refused the export.
        postJson("/admin/face/doGetFaceServerLogExcel", login("d5" + r), "{}").andExpect(jsonPath("$.msg", is("你没有导出的权限")));
    }

    @Test
    void passesAndUsersArePagedMaskedAndScoped() throws Exception {
        // p is eight digits, so "138" + p is an 11-digit phone number.
        String r = rnd(), p = r.substring(1), su = superToken();
        int mine = newAdmin(2, null, "t2" + r), other = newAdmin(5, null, "d5" + r);
        long u1 = newUser("张" + r, "138" + p), u2 = newUser("李" + r, "139" + p), u3 = newUser("王" + r, "137" + p);
        newPass(u1, "T4P" + r, mine, true);
        newPass(u2, "T4P" + r, mine, true);
        newPass(u3, "T4Q" + r, other, true);

        // The name filter r matches all three users. Page 1 shows the two newest, with the name's
        // first character kept and its nine digits starred.
        postJson("/admin/face/doGetFacePass", su, "{\"pageNum\":1,\"pageSize\":2,\"data\":{\"name\":\"" + r + "\"}}")
                .andExpect(jsonPath("$.data.total", is(3)))
                .andExpect(jsonPath("$.data.list[*].username", contains("王*********", "李*********")))
                .andExpect(jsonPath("$.data.list[*].phone", contains("137****" + p.substring(4), "139****" + p.substring(4))));
        // doGetUsers does not mask usernames, and page 2 of size 2 holds the oldest user.
        postJson("/admin/face/doGetUsers", su, "{\"pageNum\":2,\"pageSize\":2,\"data\":{\"name\":\"" + r + "\"}}")
                .andExpect(jsonPath("$.data.total", is(3))).andExpect(jsonPath("$.data.list[*].username", contains("张" + r)));

        // a type 2 admin asking for another admin's rows still gets only its own
        String own = login("t2" + r), query = "{\"pageNum\":1,\"pageSize\":10,\"data\":{\"adminId\":" + other + "}}";
        // The ids are cast to int so they equal the Integer values JsonPath reads; u3, the other
        // admin's user, is absent.
        postJson("/admin/face/doGetFacePass", own, query).andExpect(jsonPath("$.data.list[*].userId", contains((int) u2, (int) u1)));
        postJson("/admin/face/doGetUsers", own, query).andExpect(jsonPath("$.data.list[*].userId", contains((int) u2, (int) u1)));
    }
}
