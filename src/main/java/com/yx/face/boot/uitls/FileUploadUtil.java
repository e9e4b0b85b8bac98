package com.yx.face.boot.uitls;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * base64 图片存取（工作目录下的 file/upload/...）
 */
public class FileUploadUtil {

    private static final String PHOTO_DIR = "file/upload/photo/";
    private static final String LOG_DIR = "file/upload/log/";

    /**
     * 保存人员照片，返回相对路径
     */
    public static String uploadUtil(String base64, String fileName) {
        // The IOException is rethrown unchecked here, while uploadLogImgUtil leaves it for callers
        // to handle.
        try {
            return save(base64, PHOTO_DIR, fileName);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 保存设备 LOGO，返回相对路径
     */
    public static String uploadLogImgUtil(String base64, String fileName) throws IOException {
        return save(base64, LOG_DIR, fileName);
    }

    /**
     * 读取文件为 base64，文件不存在时返回 ""
     */
    public static String downloadFile(String path) {
        // A blank path, a missing file, a directory or a read failure all return an empty string,
        // indistinguishable from an empty file.
        if (StringUtils.isBlank(path)) {
            return "";
        }
        Path file = Paths.get(path);
        if (!Files.isRegularFile(file)) {
            return "";
        }
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file));
        } catch (IOException e) {
            return "";
        }
    }

    private static String save(String base64, String dir, String fileName) throws IOException {
        // 去掉 data:image/...;base64, 前缀
        int comma = base64.indexOf(',');
        // The prefix is cut only for data URIs; plain base64 is decoded as it is.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        // The MIME decoder ignores line breaks and any other characters outside the base64
        // alphabet.
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        // 只取文件名部分，避免写到目录之外
        String name = Paths.get(fileName).getFileName().toString();
        Files.createDirectories(Paths.get(dir));
        // An existing file with the same name is overwritten.
        Files.write(Paths.get(dir, name), bytes);
        // For example, directory file/upload/photo/ and name a.jpg return file/upload/photo/a.jpg.
        return dir + name;
    }
}
