/*
 * Filled by AdminDao.getAuthInfo and returned by login, getInfo and getAdmins; among these, only
 * login sets token, to the key it has just stored in Redis.
 */
package com.yx.face.model.vo;

import lombok.Data;

/** 管理员信息（token 仅登录时返回） */
@Data
public class AdminVO {
    private Integer adminId;
    private String username;
    private String nickname;
    private String name;
    private String phone;
    private String idNumber;
    private Integer type;
    private Integer provinceId;
    private Integer isOut;
    private Integer isHideImportant;
    private String token;
}
