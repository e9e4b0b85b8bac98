/*
 * Wraps one MinIO client built from the minio.* properties and bound to a single bucket. It
 * uploads streams and returns their URL, and downloads objects by name.
 */
package com.yx.face.boot.uitls;

import io.minio.GetObjectArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * MinIO 对象存储
 */
@Component
public class MiniOUtils {

    // 大小未知的流按 10MB 分片上传
    private static final long PART_SIZE = 10 * 1024 * 1024;

    private final String endpoint;
    private final String bucket;
    private final MinioClient minioClient;

    public MiniOUtils(@Value("${minio.endpoint}") String endpoint,
                      @Value("${minio.access-key}") String accessKey,
                      @Value("${minio.secret-key}") String secretKey,
                      @Value("${minio.bucket}") String bucket) {
        // The trailing slash is stripped so that joining endpoint, bucket and object name never
        // produces a double slash.
        this.endpoint = StringUtils.removeEnd(endpoint, "/");
        this.bucket = bucket;
        this.minioClient = MinioClient.builder().endpoint(this.endpoint).credentials(accessKey, secretKey).build();
    }

    /**
     * 上传对象，返回访问地址 endpoint/bucket/objectName
     */
    public String fileUpload2MiniO(InputStream inputStream, String objectName) throws Exception {
        // Length -1 makes the client read the stream in PART_SIZE parts without knowing its total
        // size.
        minioClient.putObject(PutObjectArgs.builder()
                .bucket(bucket)
                .object(objectName)
                .stream(inputStream, -1, PART_SIZE)
                .build());
        // The URL is assembled from the configured values, not returned by the server.
        return endpoint + "/" + bucket + "/" + objectName;
    }

    /**
     * 下载对象，调用方负责关闭流
     */
    public InputStream downLoadFile(String objectName) {
        try {
            return minioClient.getObject(GetObjectArgs.builder().bucket(bucket).object(objectName).build());
        } catch (Exception e) {
            // Any failure, including a missing object, becomes an unchecked exception that names
            // the object.
            throw new RuntimeException("下载文件失败：" + objectName, e);
        }
    }
}
