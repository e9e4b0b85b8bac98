/*
 * Carries adminId, phone and name filter values for looking up users.
 */
package com.yx.face.model.query;

import lombok.Data;

/** 通行证/用户查询条件 */
@Data
public class QueryUser {
    private Integer adminId;
    private String phone;
    private String name;
}
