/*
 * Carries a whitelist entry's name, phone and id; this class does no validation.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 添加或修改白名单人员 */
@Data
public class UserWhitelistDTO {
    private Integer id;
    private String name;
    private String phone;
}
