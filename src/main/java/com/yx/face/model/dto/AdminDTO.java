/*
 * Carries the same names and types as the Admin entity's columns, without the create and update
 * timestamps.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 添加（id 为空）或编辑管理员 */
@Data
public class AdminDTO {
    private Integer id;
    private String username;
    private String password;
    private String nickname;
    private String name;
    private String phone;
    private String idNumber;
    private Integer type;
    private Integer provinceId;
    private Integer isOut;
    private Integer isHideImportant;
}
