/*
 * Marks controller methods with the admin types they allow; AuthorityInterceptor reads it at
 * runtime from the handler method.
 */
package com.yx.face.boot.component.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口权限：value 为允许的管理员类型（空为不限），required = false 时无需登录
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Authority {

    int[] value() default {};

    /**
     * When false, the interceptor returns before reading the token, so the request also gets no
     * userId attribute.
     */
    boolean required() default true;
}
