/*
 * Holds the filters getAdmins hands to AdminDao under the key search.
 */
package com.yx.face.model.search;

import lombok.Data;

/** 管理员列表查询条件 */
@Data
public class AdminSearch {
    private String username;
    private String name;
    private Integer type;
}
