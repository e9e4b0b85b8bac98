/*
 * Maps a row of user_whitelist; besides the name, phone, ID number and avatar kept under an
 * adminId, it adds Integer status and type fields, with a generated Integer key and create/update
 * times.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 白名单（常客） */
@Data
@Table(name = "user_whitelist")
public class UserWhitelist {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer adminId;
    private String name;
    private String phone;
    private String idNumber;
    private String avatar;
    private Integer status;
    private Integer type;
    private Date createTime;
    private Date updateTime;
}
