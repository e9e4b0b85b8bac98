/*
 * Exposes a user's id as userId plus name, phone, ID number, avatar and creation time, leaving out
 * the role and auth ids.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 小程序用户列表项 */
@Data
public class UserInfoVO {
    private Long userId;
    private String username;
    private String phone;
    private String idNumber;
    private String avatar;
    private Date createTime;
}
