/*
 * Maps face_pass rows that link a userId to a device, by both deviceSn and deviceId. Each row has
 * a startTime-to-endTime window, status and type codes, an owning adminId, a string taskId and a
 * database-generated Long id.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人脸通行证（下发到设备的人员有效期） */
@Data
@Table(name = "face_pass")
public class FacePass {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long userId;
    private String deviceSn;
    private Integer deviceId;
    private Date startTime;
    private Date endTime;
    private Integer status;
    private Integer type;
    private Integer adminId;
    private String taskId;
    private Date createTime;
    private Date updateTime;
}
