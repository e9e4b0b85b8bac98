/*
 * Holds one whitelist import row: the name from column 0 and the phone from column 1, with no
 * field for any later column.
 */
package com.yx.face.model.excel;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/** 白名单导入 Excel 行（按列序读取） */
@Data
public class UserWhitelistExcel {
    @ExcelProperty(value = "姓名", index = 0)
    private String name;
    @ExcelProperty(value = "手机号", index = 1)
    private String phone;
}
