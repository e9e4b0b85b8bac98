/*
 * Covers logo upload and distribution. upload posts a generated PNG to /upload/picture as the
 * caller and returns the stored file path. ready creates a device, reports it connected and
 * optionally authorises it with the super admin token. The tests check what getLogo answers, the
 * stored image size, and issuedAll for type 1 (the caller's province), type 2 (an adminId) and
 * type 3 (one sn), including the message that names each device that failed.
 */
package com.yx.face;

import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;

/** upload/picture, admin/face/getLogo and issuedAll (downLogo through the device server stand-in). */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DeviceLogoTest extends DeviceTestBase {

    private String upload(String token) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is a blank 100x100 RGB picture encoded as PNG in memory.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        MockMultipartFile file = new MockMultipartFile("file", "l.png", "image/png", png.toByteArray());
        // The data field is the stored file's path, which the test later opens from the local
        // disk.
        return JsonPath.read(mvc.perform(multipart("/upload/picture").file(file).header("token", token)).andReturn().getResponse().getContentAsString(), "$.data");
    }

    /** A device that connected (online), authorised when auth. */
    private int ready(int adminId, String sn, boolean auth) throws Exception {
        int id = newDevice(adminId, sn);
        // The connect call marks the device online; its reply is not checked.
        device("/connect", "{\"SN\":\"" + sn + "\"}");
        if (auth) {
            // Authorising needs the super admin token; the owner's token is refused (see
            // DeviceManagementTest).
            call("doAuthFaceDevice/" + id, superToken());
        }
        return id;
    }

    @Test
    void logoIsStoredAndSentToSelectedDevices() throws Exception {
        String r = rnd(), a1 = "T4S" + r, a2 = "T4T" + r;
        // The province id is the first six digits of r, so "123456789" gives 123456.
        int province = Integer.parseInt(r.substring(0, 6));
        newAdmin(1, province, "p1" + r);
        // Both are type 5 admins, but only inProvince belongs to the caller's province.
        int inProvince = newAdmin(5, province, "d5" + r), elsewhere = newAdmin(5, null, "e5" + r);
        ready(inProvince, a1, true);
        int id2 = ready(inProvince, a2, false);
        // This device is online and authorised but lies outside the province, so type 1 must skip
        // it.
        ready(elsewhere, "T4U" + r, true);
        String token = login("p1" + r);
        // A new caller has no logo yet, so getLogo answers an empty string.
        call("getLogo", token).andExpect(jsonPath("$.data", is("")));

        String path = upload(token);
        BufferedImage png = ImageIO.read(new File(path));
        // The 100x100 upload is stored at 60x60.
        assertEquals(List.of(60, 60), List.of(png.getWidth(), png.getHeight()));
        call("getLogo", token).andExpect(jsonPath("$.data", is(path)));

        // type 1: the devices of the caller's province, the unauthorised one named
        call("issuedAll?type=1", token).andExpect(jsonPath("$.msg", is("[" + a2 + ":离线未授权停用状态LOGO下发失败请检查设备状态]")));
        // Once a2 is authorised, every device in the province can take the logo.
        call("doAuthFaceDevice/" + id2, superToken());
        call("issuedAll?type=1", token).andExpect(jsonPath("$.data", is(true)));
        // Type 2 targets the devices of adminId, here an admin outside the caller's province.
        call("issuedAll?type=2&adminId=" + elsewhere, token).andExpect(jsonPath("$.data", is(true)));
        call("issuedAll?type=3&sn=" + a1, token).andExpect(jsonPath("$.data", is(true)));
    }

    @Test
    void missingLogoAndRefusedDevicesAnswerErrors() throws Exception {
        // This serial number is connected and authorised below, yet issuing the logo to it still
        // fails.
        String r = rnd(), off = "offline" + r;
        ready(newAdmin(5, null, "d5" + r), off, true);
        String token = login("d5" + r);
        // Before any upload the caller has no logo, so issuedAll stops with the invalid-logo
        // message.
        call("issuedAll?type=3&sn=" + off, token).andExpect(jsonPath("$.msg", is("[LOGO失效下发失败请重新上传下发]")));
        upload(token);
        // With a logo present, the failure moves to the device and names its sn in brackets.
        call("issuedAll?type=3&sn=" + off, token).andExpect(jsonPath("$.msg", is("[" + off + ":离线未授权停用状态LOGO下发失败请检查设备状态]")));
    }
}
