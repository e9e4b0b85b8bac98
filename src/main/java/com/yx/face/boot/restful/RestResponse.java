/*
 * ok sets code 200, msg success and the data. error sets code 500 and the message, and leaves data
 * null.
 */
package com.yx.face.boot.restful;

/**
 * RestResult 工厂
 */
public class RestResponse {

    public static <T> RestResult<T> ok(T data) {
        RestResult<T> result = new RestResult<>();
        result.setCode(200);
        result.setMsg("success");
        result.setData(data);
        return result;
    }

    public static <T> RestResult<T> error(String msg) {
        RestResult<T> result = new RestResult<>();
        result.setCode(500);
        result.setMsg(msg);
        return result;
    }
}
