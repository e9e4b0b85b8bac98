/*
 * Maps the admin table through JPA annotations that tk.mybatis reads; camelCase fields map to
 * snake_case columns, for example idNumber to id_number.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 管理员账号 */
@Data
@Table(name = "admin")
public class Admin {
    /**
     * IDENTITY leaves the key to the database, which assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String username;
    private String password;
    private String nickname;
    private String name;
    private Integer type;
    private String phone;
    private String idNumber;
    private Integer provinceId;
    private Integer isOut;
    private Integer isHideImportant;
    private Date createTime;
    private Date updateTime;
}
