/*
 * Carries only phone and name, the two filter values these list searches take.
 */
package com.yx.face.model.search;

import lombok.Data;

/** 白名单/黑名单/访客名单查询条件 */
@Data
public class UserWhitelistSearch {
    private String phone;
    private String name;
}
