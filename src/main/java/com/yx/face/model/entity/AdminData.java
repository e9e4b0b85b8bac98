/*
 * Holds one admin's dashboard figures as a mutable bean whose accessors, equals, hashCode and
 * toString Lombok's @Data generates. Most counters are Integer and start null until set.
 * notKnowNum, twNormal and noInoculationNum start at 0.
 */
package com.yx.face.model.entity;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.Date;
import java.util.LinkedHashSet;

@ApiModel("管理员大屏数据")
@Data
public class AdminData {
    private Integer adminId;

    //总师生数
    private Integer totalNum;
    //今日新增用户
    private Integer todayNum;
    //健康码红码数
    private Integer redNum;
    //健康码黄码数
    private Integer yellowNum;
    //健康码绿码数
    private Integer greenNum;
    //健康码未知状态码数
    private Integer notKnowNum = 0;
    //体温异常
    private Integer twExceptionNum;
    //体温正常
    private Integer twNormal = 0;
    //与红码用户时间上接触
    private Integer contactRedNum;
    //与黄码用户时间上接触
    private Integer contactYellowNum;
    //当天已计入的红码、黄码接触记录id
    private LinkedHashSet<Long> contactRedIds = new LinkedHashSet<>();
    /**
     * Like the red set, this starts empty rather than null. A LinkedHashSet ignores a repeated id
     * and keeps the order in which ids were first added.
     */
    private LinkedHashSet<Long> contactYellowIds = new LinkedHashSet<>();
    //体温为异常且密接的人数
    private Integer exceptionNum;
    //接种数目
    private Integer inoculationNum;
    //未接种数目
    private Integer noInoculationNum = 0;
    //核酸查询数
    private Integer nucleicNum;

    //数据查询日期
    private Date time;

    //数据存储时间
    private Date effectiveTime;

    //大于阈值的通缉犯提醒数
    private Integer biggerNum;
}
