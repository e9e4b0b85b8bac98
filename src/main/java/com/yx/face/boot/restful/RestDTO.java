/*
 * pageNum and pageSize default to 1 and 10 when they are absent from the body.
 */
package com.yx.face.boot.restful;

import lombok.Data;

/**
 * 分页请求体 {pageNum, pageSize, data}
 */
@Data
public class RestDTO<T> {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private T data;
}
