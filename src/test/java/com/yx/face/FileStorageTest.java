package com.yx.face;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;
import com.yx.face.boot.uitls.DateUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/** /fyzd/file/** against s3rver, the MinIO stand-in (bash stubs/start must have run). */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class FileStorageTest {

    @Autowired
    MockMvc mvc;

    private static byte[] randomBytes() {
        // The payload is 500 to 999 random bytes.
        byte[] bytes = new byte[500 + ThreadLocalRandom.current().nextInt(500)];
        ThreadLocalRandom.current().nextBytes(bytes);
        return bytes;
    }

    private String send(String path, String name, byte[] bytes) throws Exception {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("base64", Base64.getEncoder().encodeToString(bytes));
        // The raw response body is returned: a URL on success, otherwise an error text.
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body.toJSONString()))
                .andReturn().getResponse().getContentAsString();
    }

    private String fetch(String path, String fileName) throws Exception {
        return mvc.perform(get(path).param("fileName", fileName)).andReturn().getResponse().getContentAsString();
    }

    @Test
    void uploadStoresPhotoAndAnswersItsUrl() throws Exception {
        // nanoTime makes each object name unique across runs.
        String id = "t" + System.nanoTime();
        byte[] bytes = randomBytes();
        String url = send("/fyzd/file/upload", "face-" + id + ".jpg", bytes);
        // upload stores under face/photo/ in the folder given by DateUtils.dateTime(), and drops
        // the hyphen, so "face-t1.jpg" becomes "facet1.jpg".
        assertEquals("http://127.0.0.1:9000/face/photo/" + DateUtils.dateTime() + "/face" + id + ".jpg", url);
        // The object is read back over plain HTTP from the store and must match byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    void logImgStoresUnderLog() throws Exception {
        String id = "t" + System.nanoTime();
        String url = send("/fyzd/file/logImg", "door-" + id + ".png", randomBytes());
        // logImg stores under face/log/, and "door-t1.png" likewise becomes "doort1.png".
        assertEquals("http://127.0.0.1:9000/face/log/" + DateUtils.dateTime() + "/door" + id + ".png", url);
    }

    @Test
    void downLoadAnswersLogImageAsBase64() throws Exception {
        byte[] bytes = randomBytes();
        String url = send("/fyzd/file/logImg", "log" + System.nanoTime() + ".png", bytes);
        // The URL returned by logImg is passed back as fileName, and the base64 reply must decode
        // to the bytes that were sent.
        assertArrayEquals(bytes, Base64.getDecoder().decode(fetch("/fyzd/file/downLoad", url)));
    }

    @Test
    void photoAnswersPhotoAsBase64() throws Exception {
        byte[] bytes = randomBytes();
        String url = send("/fyzd/file/upload", "photo" + System.nanoTime() + ".jpg", bytes);
        // photo reads objects stored by upload, under face/photo/.
        assertArrayEquals(bytes, Base64.getDecoder().decode(fetch("/fyzd/file/photo", url)));
    }

    @Test
    void dotDotNamesAndPathsAreRefused() throws Exception {
        // A name of ".." is refused with a fixed error text instead of a URL.
        assertEquals("文件名不合法", send("/fyzd/file/upload", "..", randomBytes()));
        assertEquals("文件名不合法", send("/fyzd/file/logImg", "..", randomBytes()));
        // A fileName with ".." segments answers an empty body.
        assertEquals("", fetch("/fyzd/file/downLoad", "http://127.0.0.1:9000/face/log/../photo/a.jpg"));
        assertEquals("", fetch("/fyzd/file/photo", "http://127.0.0.1:9000/face/photo/../log/a.png"));
    }
}
