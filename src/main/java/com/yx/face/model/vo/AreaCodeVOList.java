/*
 * A lighter area entry: only id, name and code, without parent code or level.
 */
package com.yx.face.model.vo;

import lombok.Data;

/** 行政区划列表项 */
@Data
public class AreaCodeVOList {
    private Integer id;
    private String name;
    private String code;
}
