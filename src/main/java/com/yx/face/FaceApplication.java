/*
 * Starts the Spring Boot face-access service, scans the tk.mybatis mapper interfaces under
 * com.yx.face.dao, and turns on Feign client interfaces.
 */
package com.yx.face;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * 人脸门禁服务启动类
 */
@SpringBootApplication
@MapperScan("com.yx.face.dao")
@EnableFeignClients
public class FaceApplication {

    public static void main(String[] args) {
        SpringApplication.run(FaceApplication.class, args);
    }
}
