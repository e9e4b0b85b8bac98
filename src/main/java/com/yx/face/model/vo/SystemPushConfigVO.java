/*
 * Mirrors the SystemPushConfig entity field for field, with the same types.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 数据推送配置 */
@Data
public class SystemPushConfigVO {
    private Integer id;
    private Integer adminId;
    private String account;
    private Integer accountId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
