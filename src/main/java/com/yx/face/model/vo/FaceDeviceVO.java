/*
 * Describes one face device in a list: sn and name, Integer enable, online and auth flags, the
 * owning adminId, pass and user counts, app version, the interIp string and creation time.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 人脸设备列表项 */
@Data
public class FaceDeviceVO {
    private Integer deviceId;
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
}
