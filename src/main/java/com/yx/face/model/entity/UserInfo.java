/*
 * Maps a row of user_info: a user's name, phone, ID number and avatar, Integer roleId and authId
 * fields, create/update times, and a database-generated Long key.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 小程序用户 */
@Data
@Table(name = "user_info")
public class UserInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String username;
    private String phone;
    private String idNumber;
    private String avatar;
    private Integer roleId;
    private Integer authId;
    private Date createTime;
    private Date updateTime;
}
