/*
 * Covers tags, area codes and push configs through the admin endpoints, sending a token field that
 * each test sets by logging in. Tags are inserted under provinceId rnd, renamed, deleted and
 * listed, and a type 2 admin with province rnd + 1 is shown to file its tags under its own
 * province and to be refused on others. A four-level chain of areas, each holding its parent's
 * code, checks that each getX call lists the children of the right level and rejects ids of the
 * wrong level, unknown ids and omitted ids. Push configs are added, updated, restatused, deleted
 * and filtered, then a type 5 admin is refused the list.
 */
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

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

/** 标签、行政区划、数据推送配置 */
class AdminSettingsTest extends AdminTestBase {

    /**
     * Set at the start of each test and replaced when the test switches account; go reads it at
     * call time.
     */
    String token;

    /**
     * Sends a GET with the current token and no body.
     */
    ResultActions go(String url) throws Exception {
        return call(get(url), token, null);
    }

    /**
     * Sends a POST with the current token and a JSON body.
     */
    ResultActions go(String url, String json) throws Exception {
        return call(post(url), token, json);
    }

    /**
     * Inserts an area and reads its id back by code; queryForObject throws unless exactly one row
     * matches, so each code must be unique, which rnd in the codes ensures.
     */
    Integer area(String name, String code, String superCode, int type) {
        jdbc.update("INSERT INTO area_code (name, code, super_code, type) VALUES (?, ?, ?, ?)", name, code, superCode, type);
        return jdbc.queryForObject("SELECT id FROM area_code WHERE code = ?", Integer.class, code);
    }

    @Test
    void tagsInsertUpdateDeleteAndList() throws Exception {
        token = login("admin", "admin123");
        go("/admin/tag/insert", "{\"name\":\"甲\",\"provinceId\":" + rnd + "}").andExpect(OK);
        go("/admin/tag/insert", "{\"name\":\"乙\",\"provinceId\":" + rnd + "}").andExpect(OK);
        // The list must show 甲 then 乙 in that order; body keeps their ids for the rename, delete
        // and later permission checks.
        String body = go("/admin/tag/getList?provinceId=" + rnd).andExpect(jsonPath("$.data[*].name", contains("甲", "乙")))
                .andReturn().getResponse().getContentAsString();
        // Renames the first tag to 丙 and deletes the second, leaving only 丙 for province rnd.
        go("/admin/tag/update", "{\"id\":" + JsonPath.read(body, "$.data[0].id") + ",\"name\":\"丙\"}").andExpect(OK);
        go("/admin/tag/delete?tagId=" + JsonPath.read(body, "$.data[1].id")).andExpect(OK);
        go("/admin/tag/getList?provinceId=" + rnd).andExpect(jsonPath("$.data[*].name", contains("丙")));
        // A super admin must give provinceId on insert; an update without id and a delete of id 0
        // are refused.
        go("/admin/tag/insert", "{\"name\":\"戊\"}").andExpect(msg("管理员添加标签需要省份Id"));
        go("/admin/tag/update", "{\"name\":\"戊\"}").andExpect(msg("标签id不能为空"));
        go("/admin/tag/delete?tagId=0").andExpect(msg("删除失败"));

        // 类型 2 的标签归入自己的省份，列表只看自己的省份
        admin("t3tag" + rnd, 2, null, rnd + 1);
        token = login("t3tag" + rnd, "secret1");
        go("/admin/tag/insert", "{\"name\":\"丁\",\"provinceId\":" + rnd + "}").andExpect(OK);
        go("/admin/tag/getList?provinceId=" + rnd)
                .andExpect(jsonPath("$.data[*].name", contains("丁"))).andExpect(jsonPath("$.data[0].provinceId", is(rnd + 1)));
        // 别的省份的标签不能改、不能删
        go("/admin/tag/update", "{\"id\":" + JsonPath.read(body, "$.data[0].id") + ",\"name\":\"己\"}").andExpect(msg("此账号无权限操作"));
        go("/admin/tag/delete?tagId=" + JsonPath.read(body, "$.data[0].id")).andExpect(msg("此账号无权限操作"));
    }

    @Test
    void areasListChildrenOfEachLevel() throws Exception {
        token = login("admin", "admin123");
        String p = "p" + rnd;
        // Each level appends two digits to its parent's code and stores that parent code as
        // superCode, with type 0 for the province up to 3 for streets.
        Integer province = area("省" + rnd, p, null, 0);
        Integer city = area("甲市", p + "01", p, 1);
        area("乙市", p + "02", p, 1);
        Integer county = area("甲区", p + "0101", p + "01", 2);
        area("乙区", p + "0102", p + "01", 2);
        area("甲街道", p + "010101", p + "0101", 3);
        area("乙街道", p + "010102", p + "0101", 3);

        go("/admin/areaCode/getProvince").andExpect(jsonPath("$.data[*].id", hasItem(province)));
        // Each call takes the parent's id and must list both children in insertion order.
        go("/admin/areaCode/getCity?areaCodeId=" + province).andExpect(jsonPath("$.data[*].name", contains("甲市", "乙市")));
        go("/admin/areaCode/getArea?areaCodeId=" + city).andExpect(jsonPath("$.data[*].code", contains(p + "0101", p + "0102")));
        go("/admin/areaCode/getStreet?areaCodeId=" + county).andExpect(jsonPath("$.data[*].name", contains("甲街道", "乙街道")));

        // An id from the wrong level is refused with a message naming the expected level.
        go("/admin/areaCode/getCity?areaCodeId=" + city).andExpect(msg("这不是省份的主键"));
        go("/admin/areaCode/getArea?areaCodeId=" + province).andExpect(msg("这不是城市的主键"));
        go("/admin/areaCode/getStreet?areaCodeId=" + city).andExpect(msg("这不是区县的主键"));
        // Id 0 matches no row; leaving out areaCodeId gives each level's empty-parameter message.
        go("/admin/areaCode/getCity?areaCodeId=0").andExpect(msg("主键查询到的省份信息为空"));
        go("/admin/areaCode/getCity").andExpect(msg("省份的主键值不能为空"));
        go("/admin/areaCode/getArea").andExpect(msg("城市的主键值不能为空"));
        go("/admin/areaCode/getStreet").andExpect(msg("县区的主键值不能为空"));
    }

    @Test
    void pushConfigsAddUpdateStatusDeleteAndList() throws Exception {
        token = login("admin", "admin123");
        Integer a1 = admin("t3push" + rnd + "a", 5, null, null);
        Integer a2 = admin("t3push" + rnd + "b", 5, null, null);
        // a1 gets status 1 and a2 status 0.
        go("/admin/sysPush/add", "{\"adminId\":" + a1 + ",\"status\":1}").andExpect(OK);
        go("/admin/sysPush/add", "{\"adminId\":" + a2 + ",\"status\":0}").andExpect(OK);
        // account is expected to be 昵称 followed by a1's username, not the id that was sent.
        String body = go("/admin/sysPush/getList?accountId=" + a1).andExpect(jsonPath("$.data.total", is(1)))
                .andExpect(jsonPath("$.data.list[0].account", is("昵称t3push" + rnd + "a")))
                .andReturn().getResponse().getContentAsString();
        Integer id = JsonPath.read(body, "$.data.list[0].id");
        // pageSize 1 limits the list to one entry while total counts every matching config.
        go("/admin/sysPush/getList?pageSize=1")
                .andExpect(jsonPath("$.data.total", greaterThanOrEqualTo(2))).andExpect(jsonPath("$.data.list.length()", is(1)));

        // Moving the first config to a2 with status 0 makes two configs match a2 with status 0.
        go("/admin/sysPush/update", "{\"id\":" + id + ",\"adminId\":" + a2 + ",\"status\":0}").andExpect(OK);
        go("/admin/sysPush/getList?status=0&accountId=" + a2).andExpect(jsonPath("$.data.total", is(2)));
        // updateStatus sets only this config to 1, so the status 1 filter for a2 returns just its
        // id.
        go("/admin/sysPush/updateStatus?status=1&id=" + id).andExpect(OK);
        go("/admin/sysPush/getList?status=1&accountId=" + a2).andExpect(jsonPath("$.data.list[*].id", contains(id)));
        // After the delete, a2 keeps only the config first added for it.
        call(delete("/admin/sysPush/delete?id=" + id), token, null).andExpect(OK);
        go("/admin/sysPush/getList?accountId=" + a2).andExpect(jsonPath("$.data.total", is(1)));

        // adminId 0 matches no admin on both add and update; leaving out status or id gives 参数不全.
        go("/admin/sysPush/add", "{\"adminId\":0,\"status\":1}").andExpect(msg("推送账号不存在"));
        go("/admin/sysPush/update", "{\"id\":" + id + ",\"adminId\":0}").andExpect(msg("推送账号不存在"));
        go("/admin/sysPush/updateStatus?id=" + id).andExpect(msg("参数不全"));
        call(delete("/admin/sysPush/delete"), token, null).andExpect(msg("参数不全"));
        // A type 5 admin is refused the push config list.
        token = login("t3push" + rnd + "a", "secret1");
        go("/admin/sysPush/getList").andExpect(msg("没有权限"));
    }
}
