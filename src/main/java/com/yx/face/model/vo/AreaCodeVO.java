/*
 * Holds one area with its code, the parent's code in superCode, and its level in type.
 */
package com.yx.face.model.vo;

import lombok.Data;

/** 行政区划 */
@Data
public class AreaCodeVO {
    private Integer id;
    private String name;
    private String code;
    private String superCode;
    private Integer type;
}
