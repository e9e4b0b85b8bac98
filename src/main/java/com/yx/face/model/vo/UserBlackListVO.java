/*
 * Mirrors the blacklist entity for list output but leaves out updateTime.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 黑名单列表项 */
@Data
public class UserBlackListVO {
    private Integer id;
    private Integer adminId;
    private String name;
    private String phone;
    private String idNumber;
    private String avatar;
    private Date createTime;
}
