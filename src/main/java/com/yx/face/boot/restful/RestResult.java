package com.yx.face.boot.restful;

import lombok.Data;

/**
 * 接口统一返回体 {code, msg, data}
 */
@Data
public class RestResult<T> {

    /**
     * 200 for success and 500 for errors, as RestResponse sets them.
     */
    private Integer code;

    private String msg;

    private T data;
}
