/*
 * Holds one parsed row of the administrator import sheet; AdminServiceImpl.uploadAdminInfoExcel
 * casts each row to this type and copies its same-named properties into an AdminDTO, so renaming a
 * field here changes what reaches editAdmin.
 */
package com.yx.face.model.excel;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/** 管理员导入 Excel 行（按列序读取） */
@Data
public class AdminInfoExcel {
    @ExcelProperty(value = "用户名", index = 0)
    private String username;
    @ExcelProperty(value = "密码", index = 1)
    private String password;
    @ExcelProperty(value = "昵称", index = 2)
    private String nickname;
    @ExcelProperty(value = "单位名称", index = 3)
    private String name;
    @ExcelProperty(value = "手机号", index = 4)
    private String phone;
    @ExcelProperty(value = "身份证号", index = 5)
    private String idNumber;
    @ExcelProperty(value = "类型", index = 6)
    private Integer type;
}
