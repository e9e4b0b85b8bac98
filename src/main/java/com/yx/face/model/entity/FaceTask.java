/*
 * Maps face_task rows that pair a device serial number with a Long userId, plus a taskTime and an
 * integer status. The id is database-generated.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 设备与人员的人脸下发任务 */
@Data
@Table(name = "face_task")
public class FaceTask {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String deviceSn;
    private Long userId;
    private Date taskTime;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
