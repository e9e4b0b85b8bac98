/*
 * FaceDevice's online, auth, counts, version and IP fields are absent here, so clients cannot set
 * them.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 添加（deviceId 为空）或编辑人脸设备 */
@Data
public class FaceDeviceDTO {
    private Integer deviceId;
    private Integer adminId;
    private String sn;
    private String name;
    private String pass;
    private String remark;
    private Integer enable;
}
