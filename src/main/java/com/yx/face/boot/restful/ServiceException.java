/*
 * Unchecked business error whose message is sent back as the response msg.
 */
package com.yx.face.boot.restful;

/**
 * 业务异常，由 GlobalExceptionHandler 转为 RestResponse.error
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
