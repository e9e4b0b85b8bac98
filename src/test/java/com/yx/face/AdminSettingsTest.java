package com.yx.face;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** 标签、行政区划、数据推送配置 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class AdminSettingsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    final int rnd = ThreadLocalRandom.current().nextInt(1000000, 9999999);

    String login(String username, String password) throws Exception {
        String body = mvc.perform(get("/admin/auth/doLogin").param("username", username).param("password", password))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.token");
    }

    /** 新建管理员（密码 secret1），返回其 id */
    Integer admin(String username, int type, Integer provinceId) {
        jdbc.update("INSERT INTO admin (username, password, nickname, type, province_id) VALUES (?, MD5('secret1'), ?, ?, ?)",
                username, "昵称" + username, type, provinceId);
        return jdbc.queryForObject("SELECT id FROM admin WHERE username = ?", Integer.class, username);
    }

    Integer area(String name, String code, String superCode, int type) {
        jdbc.update("INSERT INTO area_code (name, code, super_code, type) VALUES (?, ?, ?, ?)", name, code, superCode, type);
        return jdbc.queryForObject("SELECT id FROM area_code WHERE code = ?", Integer.class, code);
    }

    ResultActions call(MockHttpServletRequestBuilder req, String token, String json) throws Exception {
        if (json != null) {
            req.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        return mvc.perform(req.header("token", token));
    }

    @Test
    void tagsInsertUpdateDeleteAndList() throws Exception {
        String token = login("admin", "admin123");
        call(post("/admin/tag/insert"), token, "{\"name\":\"甲\",\"provinceId\":" + rnd + "}").andExpect(jsonPath("$.data", is(true)));
        call(post("/admin/tag/insert"), token, "{\"name\":\"乙\",\"provinceId\":" + rnd + "}").andExpect(jsonPath("$.data", is(true)));
        String body = call(get("/admin/tag/getList").param("provinceId", "" + rnd), token, null)
                .andExpect(jsonPath("$.data[*].name", contains("甲", "乙"))).andReturn().getResponse().getContentAsString();
        Integer id = JsonPath.read(body, "$.data[0].id");
        call(post("/admin/tag/update"), token, "{\"id\":" + id + ",\"name\":\"丙\"}").andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/tag/delete").param("tagId", JsonPath.read(body, "$.data[1].id").toString()), token, null)
                .andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/tag/getList").param("provinceId", "" + rnd), token, null).andExpect(jsonPath("$.data[*].name", contains("丙")));

        // 类型 2 的标签归入自己的省份，列表只看自己的省份
        admin("t3tag" + rnd, 2, rnd + 1);
        String token2 = login("t3tag" + rnd, "secret1");
        call(post("/admin/tag/insert"), token2, "{\"name\":\"丁\",\"provinceId\":" + rnd + "}").andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/tag/getList").param("provinceId", "" + rnd), token2, null)
                .andExpect(jsonPath("$.data[*].name", contains("丁"))).andExpect(jsonPath("$.data[0].provinceId", is(rnd + 1)));

        call(post("/admin/tag/insert"), token, "{\"name\":\"戊\"}").andExpect(jsonPath("$.msg", is("管理员添加标签需要省份Id")));
        call(post("/admin/tag/update"), token, "{\"name\":\"戊\"}").andExpect(jsonPath("$.msg", is("标签id不能为空")));
        call(get("/admin/tag/delete").param("tagId", "0"), token, null).andExpect(jsonPath("$.msg", is("删除失败")));
    }

    @Test
    void areasListChildrenOfEachLevel() throws Exception {
        String token = login("admin", "admin123");
        String p = "p" + rnd;
        Integer province = area("省" + rnd, p, null, 0);
        Integer city = area("甲市", p + "01", p, 1);
        area("乙市", p + "02", p, 1);
        Integer county = area("甲区", p + "0101", p + "01", 2);
        area("乙区", p + "0102", p + "01", 2);
        area("甲街道", p + "010101", p + "0101", 3);
        area("乙街道", p + "010102", p + "0101", 3);

        call(get("/admin/areaCode/getProvince"), token, null).andExpect(jsonPath("$.data[*].id", hasItem(province)));
        call(get("/admin/areaCode/getCity").param("areaCodeId", "" + province), token, null)
                .andExpect(jsonPath("$.data[*].name", contains("甲市", "乙市")));
        call(get("/admin/areaCode/getArea").param("areaCodeId", "" + city), token, null)
                .andExpect(jsonPath("$.data[*].code", contains(p + "0101", p + "0102")));
        call(get("/admin/areaCode/getStreet").param("areaCodeId", "" + county), token, null)
                .andExpect(jsonPath("$.data[*].name", contains("甲街道", "乙街道")));

        call(get("/admin/areaCode/getCity").param("areaCodeId", "" + city), token, null).andExpect(jsonPath("$.msg", is("这不是省份的主键")));
        call(get("/admin/areaCode/getArea").param("areaCodeId", "" + province), token, null).andExpect(jsonPath("$.msg", is("这不是城市的主键")));
        call(get("/admin/areaCode/getStreet").param("areaCodeId", "" + city), token, null).andExpect(jsonPath("$.msg", is("这不是区县的主键")));
        call(get("/admin/areaCode/getCity").param("areaCodeId", "0"), token, null).andExpect(jsonPath("$.msg", is("主键查询到的省份信息为空")));
        call(get("/admin/areaCode/getCity"), token, null).andExpect(jsonPath("$.msg", is("省份的主键值不能为空")));
        call(get("/admin/areaCode/getArea"), token, null).andExpect(jsonPath("$.msg", is("城市的主键值不能为空")));
        call(get("/admin/areaCode/getStreet"), token, null).andExpect(jsonPath("$.msg", is("县区的主键值不能为空")));
    }

    @Test
    void pushConfigsAddUpdateStatusDeleteAndList() throws Exception {
        String token = login("admin", "admin123");
        Integer a1 = admin("t3push" + rnd + "a", 5, null);
        Integer a2 = admin("t3push" + rnd + "b", 5, null);
        call(post("/admin/sysPush/add"), token, "{\"adminId\":" + a1 + ",\"status\":1}").andExpect(jsonPath("$.data", is(true)));
        call(post("/admin/sysPush/add"), token, "{\"adminId\":" + a2 + ",\"status\":0}").andExpect(jsonPath("$.data", is(true)));
        String body = call(get("/admin/sysPush/getList").param("accountId", "" + a1), token, null)
                .andExpect(jsonPath("$.data.total", is(1)))
                .andExpect(jsonPath("$.data.list[0].account", is("昵称t3push" + rnd + "a")))
                .andExpect(jsonPath("$.data.list[0].adminId", is(1)))
                .andReturn().getResponse().getContentAsString();
        Integer id = JsonPath.read(body, "$.data.list[0].id");
        call(get("/admin/sysPush/getList").param("pageSize", "1"), token, null)
                .andExpect(jsonPath("$.data.total", greaterThanOrEqualTo(2))).andExpect(jsonPath("$.data.list.length()", is(1)));

        call(post("/admin/sysPush/update"), token, "{\"id\":" + id + ",\"adminId\":" + a2 + ",\"status\":0}").andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/sysPush/getList").param("accountId", "" + a2).param("status", "0"), token, null)
                .andExpect(jsonPath("$.data.total", is(2)));
        call(get("/admin/sysPush/updateStatus").param("id", "" + id).param("status", "1"), token, null).andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/sysPush/getList").param("accountId", "" + a2).param("status", "1"), token, null)
                .andExpect(jsonPath("$.data.list[*].id", contains(id)));
        call(delete("/admin/sysPush/delete").param("id", "" + id), token, null).andExpect(jsonPath("$.data", is(true)));
        call(get("/admin/sysPush/getList").param("accountId", "" + a2), token, null).andExpect(jsonPath("$.data.total", is(1)));

        call(post("/admin/sysPush/add"), token, "{\"adminId\":0,\"status\":1}").andExpect(jsonPath("$.msg", is("推送账号不存在")));
        call(post("/admin/sysPush/update"), token, "{\"id\":1,\"adminId\":0}").andExpect(jsonPath("$.msg", is("推送账号不存在")));
        call(get("/admin/sysPush/updateStatus").param("id", "" + id), token, null).andExpect(jsonPath("$.msg", is("参数不全")));
        call(delete("/admin/sysPush/delete"), token, null).andExpect(jsonPath("$.msg", is("参数不全")));
        call(get("/admin/sysPush/getList"), login("t3push" + rnd + "a", "secret1"), null).andExpect(jsonPath("$.msg", is("没有权限")));
    }
}
