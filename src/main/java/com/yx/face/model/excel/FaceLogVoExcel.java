/*
 * Row model for exporting face-recognition entry and exit records to Excel with EasyExcel: each
 * field becomes one column, and its header text and position come from @ExcelProperty. The Swagger
 * annotations describe the same fields in API documentation. Every field except createTime is a
 * String, and no converter is declared in this class.
 */
package com.yx.face.model.excel;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Date;

@Data
@ApiModel(value = "人脸进出记录导出Excel")
public class FaceLogVoExcel {




    /**
     * The index pins each column's position, so reordering the fields does not move columns.
     * Indices run 0 through 15 with no gaps, and each is used once.
     */
    @ExcelProperty(value = "设备编号",index = 0)
    @ApiModelProperty(value = "设备编号")
    @ColumnWidth(18)
    private String deviceSn;


    @ExcelProperty(value = "设备名称",index = 1)
    @ApiModelProperty(value = "设备名称")
    @ColumnWidth(15)
    private String deviceName;


    /**
     * 用户姓名
     */
    @ExcelProperty(value = "用户姓名",index = 2)
    @ApiModelProperty(value = "用户姓名")
    private String name;


    /**
     * 照片
     */
    @ExcelProperty(value = "现在照片",index = 3)
    @ApiModelProperty(value = "现在照片")
    private String photo;

    /**
     * 身份证
     */
    @ExcelProperty(value = "证件号",index = 4)
    @ApiModelProperty(value = "证件号")
    @ColumnWidth(15)
    private String cardid;

    /**
     * 电话号码
     */
    @ExcelProperty(value = "手机号码",index = 5)
    @ApiModelProperty(value = "手机号码")
    @ColumnWidth(15)
    private String phone;

    /**
     * 健康码状态
     */
    @ExcelProperty(value = "健康码状态",index = 6)
    @ApiModelProperty(value =  "健康码状态00 绿码 01 黄码 10 红码")
    private String jkmStatus;

    /**
     * 体温状态
     */
    @ExcelProperty(value = "体温是否异常",index = 7)
    @ApiModelProperty(value =  "体温是否异常 0 正常 1 异常")
    private String twStatus;

    /**
     * Holds the measured temperature as text in column 8, beside the normal/abnormal flag in
     * column 7.
     */
    @ExcelProperty(value = "体温测量度数",index = 8)
    @ApiModelProperty(value =  "体温测量度数")
    private String extend3;
    /**
     * 核酸状态
     */
    @ExcelProperty(value = "核酸",index = 9)
    @ApiModelProperty(value =  "阴性 阳性")
    private String hsStatus;

    /**
     * 行程信息
     */
    @ExcelProperty(value ="行程信息",index = 10)
    @ApiModelProperty(value = "行程信息")

    private String xcInfo;

    /**
     * 疫苗状态
     */
    @ExcelProperty(value ="疫苗状态",index = 11)
    @ApiModelProperty(value = "疫苗状态 0针 等等依次累加")

    private String ymStatus;



    /**
     * 类型 0 通用 1 进门 2 出门
     */
    @ExcelProperty(value ="进/出",index = 12)
    @ApiModelProperty(value = "0 通用 1进门 2出门")
    private String outType;
    /**
     * The cell receives the stored code itself, such as "0" or "3", not the label listed in the
     * API description.
     */
    @ExcelProperty(value ="验证类型",index = 13)
    @ApiModelProperty(value = "0人脸1卡2身份证3二维码4远程6IC卡+人脸")
    private String verifyType;

    /**
     * Written as the raw code from 101 to 106 for the same reason as verifyType.
     */
    @ExcelProperty(value ="人员类型",index = 14)
    @ApiModelProperty(value = "106 (管理员)105（操作员）104（普通员工 默认）103（访客）102（禁止） 101(黑名单） ")
    private String rightno;

    /**
     * The only non-String field, exported as a date cell; the wider column leaves room for a date
     * with time.
     */
    @ColumnWidth(25)
    @ExcelProperty(value ="时间",index = 15)
    @ApiModelProperty(value = "时间")
    private Date createTime;

}
