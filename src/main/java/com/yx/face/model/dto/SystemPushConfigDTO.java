/*
 * Request body with a configuration id, an account id and an integer status.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 数据推送配置（adminId 为推送账号） */
@Data
public class SystemPushConfigDTO {
    private Integer id;
    private Integer adminId;
    private Integer status;
}
