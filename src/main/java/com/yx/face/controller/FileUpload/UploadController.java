/*
 * Accepts JSON uploads carrying a name and Base64 content, stores them under a "photo/" or "log/"
 * key prefix through MiniOUtils, and returns stored objects as Base64 text. An upload key is the
 * prefix, then the DateUtils.dateTime() string and a slash, then the last path component of the
 * supplied name. A download key is rebuilt from the text after the first occurrence of the prefix.
 * Every key passes isWithinPrefix before storage is called, and errors come back as plain strings
 * rather than HTTP errors.
 */
package com.yx.face.controller.FileUpload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yx.face.boot.uitls.DateUtils;
import com.yx.face.boot.uitls.MiniOUtils;

import io.swagger.annotations.Api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.util.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 文件上传")
@RestController("fileUploadController")
@RequestMapping("/fyzd")
public class UploadController {

    private static final Logger log = LoggerFactory.getLogger(UploadController.class);

    @Autowired
    private MiniOUtils miniOUtils;

    /**
     * On success this returns whatever fileUpload2MiniO returns. It returns "上传失败" if decoding
     * throws, "文件名不合法" if the key holds a ".." segment, and the exception message for any other
     * failure, such as a body that is not JSON.
     */
    @PostMapping("/file/upload")
    public String upload(@RequestBody String data) {
        log.info("日志"+data);
        try {
            log.info("日志"+data);
            // 将字符串转为JSON对象
            JSONObject jsonObject = JSON.parseObject(data);
            // 获取JSON对象中的值
            String filename = jsonObject.getString("name");
            String base64 = jsonObject.getString("base64");
            // 处理获取到的值
            filename = filename.replace("-", "");
            InputStream inputStream = null;
            try {
                byte[] bytes = Base64.decodeBase64(base64);
                inputStream = new ByteArrayInputStream(bytes);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return "上传失败";
            }
            String dateTime = DateUtils.dateTime().concat("/");
            // Example: the name "x/y\pic.jpg" keeps only "pic.jpg", giving "photo/" + dateTime +
            // "/pic.jpg".
            String objectName = "photo/" + dateTime + baseName(filename);
            if (!isWithinPrefix(objectName)) {
                return "文件名不合法";
            }
            return miniOUtils.fileUpload2MiniO(inputStream, objectName);
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * Same flow as upload except for the "log/" prefix, which is the prefix downloadFile rebuilds
     * keys under.
     */
    @PostMapping("/file/logImg")
    public String logImg(@RequestBody String data) {
        log.info("日志"+data);
        try {
            log.info("日志"+data);
            // 将字符串转为JSON对象
            JSONObject jsonObject = JSON.parseObject(data);
            // 获取JSON对象中的值
            String filename = jsonObject.getString("name");
            String base64 = jsonObject.getString("base64");
            // 处理获取到的值
            filename = filename.replace("-", "");
            InputStream inputStream = null;
            try {
                byte[] bytes = Base64.decodeBase64(base64);
                inputStream = new ByteArrayInputStream(bytes);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return "上传失败";
            }
            String dateTime = DateUtils.dateTime().concat("/");
            String objectName = "log/" + dateTime + baseName(filename);
            if (!isWithinPrefix(objectName)) {
                return "文件名不合法";
            }
            return miniOUtils.fileUpload2MiniO(inputStream, objectName);
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }


    /**
     * 下载
     */
    @GetMapping("/file/downLoad")
    public String downloadFile(String fileName) {
        byte[] data = null;
        // A name with no "log" anywhere gets an empty string, the same reply as a failed read.
        if (!fileName.contains("log")) {
            return "";
        }
        // A split with limit 2 cuts at the first "log" only. "a/log/b/c.png" gives "/b/c.png",
        // which is rebuilt as "log/b/c.png". Anything before the prefix is dropped.
        String objectName = "log"+fileName.split("log", 2)[1];
        if (!isWithinPrefix(objectName)) {
            return "";
        }
        InputStream is = miniOUtils.downLoadFile(objectName);
        try {
            // A read failure leaves data null, which becomes an empty reply below. The stream is
            // closed in finally either way.
            data = IOUtils.toByteArray(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (data == null){
            return "";
        }
        return new String(Base64.encodeBase64(data));// Base64 编码后的文件内容
    }

    /**
     * 下载人员照片
     */
    @GetMapping("/file/photo")
    public String downloadPhoto(String fileName) {
        byte[] data = null;
        if (!fileName.contains("photo")) {
            return "";
        }
        // Same rebuilding as downloadFile but with "photo": "p/photo/2/x.jpg" becomes
        // "photo/2/x.jpg".
        String objectName = "photo"+fileName.split("photo", 2)[1];
        if (!isWithinPrefix(objectName)) {
            return "";
        }
        InputStream is = miniOUtils.downLoadFile(objectName);
        try {
            data = IOUtils.toByteArray(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (data == null){
            return "";
        }
        return new String(Base64.encodeBase64(data));// Base64 编码后的文件内容
    }

    /**
     * Keeps the text after whichever separator comes last. For "a/b\c.jpg" the indexes are 1 and
     * 3, so the result is "c.jpg". With no separator, max is -1 and the whole name is returned.
     */
    private static String baseName(String name) {
        int i = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(i + 1);
    }

    /**
     * Rejects a key only when a segment between slashes or backslashes is exactly "..", so "..a"
     * passes. For uploads, a name that is itself ".." survives baseName and is caught here.
     */
    private static boolean isWithinPrefix(String objectName) {
        for (String segment : objectName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

}
