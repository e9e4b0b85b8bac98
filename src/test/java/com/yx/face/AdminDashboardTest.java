/*
 * Checks the dashboard figures and the organisation QR code. The first test seeds three devices
 * and five of today's log rows for a new type 5 admin, compares the device counts and the log
 * tallies, inspects the Redis entry adminData followed by the admin id, and shows that an entry
 * dated the previous day is recomputed instead of reused. The second fetches a QR PNG for two new
 * organisations, decodes it with ZXing and compares the text with the web address, org id and
 * URL-encoded name.
 */
package com.yx.face;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.model.entity.AdminData;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/** 数据大屏与二维码 */
class AdminDashboardTest extends AdminTestBase {

    @Autowired
    RedisUtil redisUtil;
    /**
     * The configured web.address; its last character is dropped when building the expected QR
     * text.
     */
    @Value("${web.address}")
    String address;

    @Test
    void deviceNumbersAndTodaysFigures() throws Exception {
        String u = "t3ds" + rnd;
        Integer id = admin(u, 5, null, null);
        redisUtil.del("adminData" + id); // 库每次重建，id 会重复
        // Two online and one offline device give totals 3, 2 and 1; Math.random in each sn keeps
        // the sns distinct.
        for (int online : new int[] {1, 1, 0}) {
            jdbc.update("INSERT INTO face_device (sn, online, admin_id) VALUES (?, ?, ?)", u + "-" + online + Math.random(), online, id);
        }
        // 健康码 红/黄/绿/未知/空，体温，疫苗，核酸
        String[][] logs = {{"10", "1", "1,2", "阴性;2022-05-01"}, {"01", "0", null, null}, {"00", "0", "1,2", ""}, {"11", "0", "", null},
                {null, null, null, null}};
        // All five rows are stamped with the current time, so totalNum and todayNum are both 5.
        for (String[] l : logs) {
            jdbc.update("INSERT INTO face_log (device_sn, admin_id, jkm_status, tw_status, ym_status, hs_status, create_time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    u, id, l[0], l[1], l[2], l[3], new Date());
        }
        String token = login(u, "secret1");
        call(post("/admin/dataShow/getDeviceNumber"), token, null)
                .andExpect(content().json("{data:{deviceAllNum:3,deviceOnlineNum:2,deviceOfflineNum:1}}"));
        call(post("/admin/dataShow/getAdminData"), token, null).andExpect(content().json("{data:{totalNum:5,todayNum:5,redNum:1,"
                + "yellowNum:1,greenNum:1,notKnowNum:2,twExceptionNum:1,twNormal:4,inoculationNum:2,noInoculationNum:3,nucleicNum:1,"
                + "contactRedNum:4,contactYellowNum:4}}"));
        AdminData cached = (AdminData) redisUtil.get("adminData" + id);
        assertEquals(5, cached.getTodayNum());
        // biggerNum must equal the highest face_log id stored for this admin.
        assertEquals(jdbc.queryForObject("SELECT MAX(id) FROM face_log WHERE admin_id = ?", Integer.class, id), cached.getBiggerNum());

        // 前一天的缓存过期后不把当天的数字带到今天
        cached.setRedNum(7);
        // Backdates time and effectiveTime by 86400000 ms, one day, and plants redNum 7; the
        // expected redNum 1 shows the stale entry was recomputed, not reused.
        cached.setTime(new Date(System.currentTimeMillis() - 86400000L));
        cached.setEffectiveTime(cached.getTime());
        redisUtil.set("adminData" + id, cached);
        call(post("/admin/dataShow/getAdminData"), token, null).andExpect(content().json("{data:{todayNum:5,redNum:1}}"));

        // 超级管理员看到全部设备
        call(post("/admin/dataShow/getDeviceNumber"), login("admin", "admin123"), null)
                .andExpect(jsonPath("$.data.deviceAllNum", greaterThanOrEqualTo(3)));
    }

    @Test
    void qrCodeCarriesOrganisation() throws Exception {
        for (String name : new String[] {"甲单位" + rnd, "乙单位" + rnd}) {
            // Using the name's hashCode in the username keeps the two admins distinct.
            Integer id = admin("t3qr" + name.hashCode(), 5, name, null);
            // Called without a token header, and the reply must be a PNG image.
            byte[] png = mvc.perform(get("/code/getQRCodeOne/" + id)).andExpect(content().contentType("image/png"))
                    .andReturn().getResponse().getContentAsByteArray();
            // PURE_BARCODE tells ZXing the image holds nothing but the barcode, so it does not
            // search the image for one.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))));
            // Expected text is the address without its final character, then ?orgId= and the id,
            // then &org= and the name URL-encoded as UTF-8.
            assertEquals(address.substring(0, address.length() - 1) + "?orgId=" + id + "&org=" + URLEncoder.encode(name, StandardCharsets.UTF_8),
                    new MultiFormatReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        }
    }
}
