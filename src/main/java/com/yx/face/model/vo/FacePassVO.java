/*
 * Describes a pass issued to a user for a device sn, with start and end times, Integer status and
 * type, and a creation time.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 人脸通行证列表项 */
@Data
public class FacePassVO {
    private Long id;
    private Long userId;
    private String username;
    private String phone;
    private String deviceSn;
    private Date startTime;
    private Date endTime;
    private Integer status;
    private Integer type;
    private Date createTime;
}
