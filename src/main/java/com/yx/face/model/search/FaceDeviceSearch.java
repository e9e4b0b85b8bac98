/*
 * Carries sn, name and online filter values for listing face devices.
 */
package com.yx.face.model.search;

import lombok.Data;

/** 设备列表查询条件 */
@Data
public class FaceDeviceSearch {
    private String sn;
    private String name;
    private Integer online;
}
