/*
 * Maps the face_device table, keyed by a database-generated id. Each row holds the serial number
 * sn, the owning adminId, the integer flags enable, online and auth, the pass and user counts, the
 * app version and the IP.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人脸设备 */
@Data
@Table(name = "face_device")
public class FaceDevice {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String sn;
    private String name;
    private String pass;
    private String remark;
    private Integer enable;
    private Integer online;
    private Integer auth;
    private Integer adminId;
    private Integer passCount;
    private Integer userCount;
    private String appVersion;
    private String interIp;
    private Date createTime;
    private Date updateTime;
}
