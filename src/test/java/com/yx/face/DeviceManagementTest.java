/*
 * Exercises the admin/face device endpoints and FaceTBService. Devices are created, edited,
 * authorised, stopped, listed, paged, rebooted and deleted through HTTP with the super admin
 * token, and the owner's token is used for the listings. The third test feeds invalid bodies and
 * ids and checks each error message exactly.
 */
package com.yx.face;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.yx.face.service.FaceTBService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** admin/face device management against the device server stand-in. */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DeviceManagementTest extends DeviceTestBase {

    @Autowired
    FaceTBService faceTBService;

    @Test
    void noUserListDeletesAllFacesOnTheDevices() throws Exception {
        String r = rnd(), sn = "T4G" + r;
        int owner = newAdmin(5, null, "d5" + r);
        newDevice(owner, sn);
        // A null user list with the owner's id asks the service to remove all faces on that
        // owner's devices, and it must report true.
        assertTrue(faceTBService.delFace(null, owner));
        // This is the same as above, limited to one device by sn.
        assertTrue(faceTBService.delFaceBySn(sn, null, owner));
    }

    @Test
    void addEditListAuthRebootAndDeleteDevices() throws Exception {
        String su = superToken(), r = rnd(), sn1 = "T4A" + r, sn2 = "T4B" + r;
        int owner = newAdmin(5, null, "d5" + r);
        int id1 = newDevice(owner, sn1), id2 = newDevice(owner, sn2);
        // Sending deviceId edits device id1 in place, renaming it and setting enable to 0.
        postJson("/admin/face/doEditFaceDevices", su, "{\"adminId\":" + owner + ",\"deviceId\":" + id1 + ",\"name\":\"东门\",\"enable\":0}")
                .andExpect(jsonPath("$.data", is(true)));
        call("doAuthFaceDevice/" + id1, su);
        call("doAuthFaceDevice/" + id2, su);
        // Stopping id2 resets its auth to 0, as the list check below expects.
        call("doStopFaceDevice/" + id2, su).andExpect(jsonPath("$.data", is(true)));
        String own = login("d5" + r);
        // contains checks the exact order: sn2, the later device, comes first, so data[1] is the
        // edited sn1.
        postJson("/admin/face/getFaceDeviceList", own, "").andExpect(jsonPath("$.data[*].sn", contains(sn2, sn1)))
                .andExpect(jsonPath("$.data[*].auth", contains(0, 1))).andExpect(jsonPath("$.data[1].name", is("东门")))
                .andExpect(jsonPath("$.data[1].enable", is(0)));
        // With two devices, page 2 of size 1 holds only id1, which fits the newest-first order
        // above.
        postJson("/admin/face/doGetFaceDevices", own, "{\"pageNum\":2,\"pageSize\":1,\"data\":{}}")
                .andExpect(jsonPath("$.data.total", is(2))).andExpect(jsonPath("$.data.list[*].deviceId", contains(id1)));

        call("doReboot?sn=" + sn1, su).andExpect(jsonPath("$.data", is(true)));
        // doDeleteDevice goes out as DELETE because call() picks the method from the url prefix.
        call("doDeleteDevice/" + id2, su).andExpect(jsonPath("$.data", is(true)));
        postJson("/admin/face/getFaceDeviceList", own, "").andExpect(jsonPath("$.data[*].sn", contains(sn1)));
    }

    @Test
    void wrongDevicesOwnersAndCallersAreRefused() throws Exception {
        String su = superToken(), r = rnd(), sn = "T4C" + r, off = "offline" + r;
        int owner = newAdmin(5, null, "d5" + r), other = newAdmin(5, null, "e5" + r), type2 = newAdmin(2, null, "t2" + r);
        int id = newDevice(owner, sn);
        newDevice(owner, off);
        // x is a serial number no device has, used where the sn itself is not under test.
        String x = ",\"sn\":\"X" + r + "\"";
        // Each body breaks one rule, in this order: no adminId, no sn, no enable, enable outside
        // the allowed values, a type 2 owner, an sn bound to another admin, a deviceId of 0, and
        // editing id to the sn of another existing device.
        String[][] edits = {
            {"{\"enable\":1" + x + "}", "请传入adminId"},
            {"{\"adminId\":" + owner + ",\"enable\":1}", "请填写设备编号"},
            {"{\"adminId\":" + owner + x + "}", "请设置使用状态"},
            {"{\"adminId\":" + owner + x + ",\"enable\":2}", "请设置使用状态不规范"},
            {"{\"adminId\":" + type2 + x + ",\"enable\":1}", "不能将设备添加到区级以外的账号上"},
            {"{\"adminId\":" + other + ",\"sn\":\"" + sn + "\",\"enable\":1}", "该设备也绑定别的账号"},
            {"{\"adminId\":" + owner + ",\"deviceId\":0}", "没有发现该设备"},
            {"{\"adminId\":" + owner + ",\"deviceId\":" + id + ",\"sn\":\"" + off + "\"}", "也存在该设备"}};
        for (String[] edit : edits) {
            postJson("/admin/face/doEditFaceDevices", su, edit[0]).andExpect(jsonPath("$.msg", is(edit[1])));
        }
        // Id 0 matches no device. "sn= " is a blank serial number, X + r an unknown one, and off
        // exists but cannot be rebooted.
        String[][] calls = {{"doAuthFaceDevice/0", "无此设备"}, {"doStopFaceDevice/0", "无此设备"}, {"doDeleteDevice/0", "无此数据"},
            {"doReboot?sn= ", "设备编号为空"}, {"doReboot?sn=X" + r, "此设备不存在"}, {"doReboot?sn=" + off, "设备重启失败请检查是否离线"}};
        for (String[] call : calls) {
            call(call[0], su).andExpect(jsonPath("$.msg", is(call[1])));
        }
        // The type 5 owner may not authorise even its own device.
        call("doAuthFaceDevice/" + id, login("d5" + r)).andExpect(jsonPath("$.msg", is("没有权限")));
    }
}
