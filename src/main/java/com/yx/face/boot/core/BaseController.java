/*
 * Gives controllers the current admin id from the request attribute.
 */
package com.yx.face.boot.core;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 控制器基类：当前登录管理员由 AuthorityInterceptor 放入请求
 */
public class BaseController {

    public static final String USER_ID = "userId";

    public static Integer getUserId() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Returns null outside a request thread, on paths the interceptor does not cover, and for
        // methods with required = false.
        return attributes == null ? null : (Integer) attributes.getAttribute(USER_ID, RequestAttributes.SCOPE_REQUEST);
    }
}
