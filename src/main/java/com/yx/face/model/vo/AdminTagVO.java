/*
 * Returns a tag's id, its name and the provinceId it belongs to.
 */
package com.yx.face.model.vo;

import lombok.Data;

/** 管理员标签 */
@Data
public class AdminTagVO {
    private Integer id;
    private String name;
    private Integer provinceId;
}
