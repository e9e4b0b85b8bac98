/*
 * Maps a row of system_push_config, tying an adminId to an account name and an accountId, with an
 * Integer status and create/update times, under a database-generated key.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 数据推送配置 */
@Data
@Table(name = "system_push_config")
public class SystemPushConfig {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer adminId;
    private String account;
    private Integer accountId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
