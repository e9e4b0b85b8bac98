/*
 * Turns a ServiceException thrown by a controller into a code-500 body that carries its message.
 * The HTTP status stays 200.
 */
package com.yx.face.boot.restful;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 把 ServiceException 的提示返回给调用方
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(ServiceException.class)
    public RestResult<Object> serviceException(ServiceException e) {
        return RestResponse.error(e.getMessage());
    }
}
