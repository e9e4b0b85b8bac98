package com.yx.face.boot.config;

import com.yx.face.boot.component.security.AuthorityInterceptor;

import java.nio.file.Paths;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 登录拦截与本地文件访问
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Resource
    private AuthorityInterceptor authorityInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Paths outside these two prefixes skip the token check, even when their methods carry
        // @Authority.
        registry.addInterceptor(authorityInterceptor).addPathPatterns("/admin/**", "/upload/**");
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The trailing slash makes the location a directory. A saved path such as
        // file/upload/photo/a.jpg is served at /file/upload/photo/a.jpg.
        registry.addResourceHandler("/file/**").addResourceLocations(Paths.get("file").toAbsolutePath().toUri() + "/");
    }
}
