/*
 * Fields updateAdmin copies onto the signed-in administrator's own row.
 */
package com.yx.face.model.update;

import lombok.Data;

/** 管理员修改自己的信息 */
@Data
public class AdminUpdate {
    private String nickname;
    private String name;
    private String phone;
    private String password;
}
