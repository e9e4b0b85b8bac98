/*
 * Unlike the whitelist entity, id here is a Long and sn is added, while updateTime is left out.
 */
package com.yx.face.model.vo;

import java.util.Date;

import lombok.Data;

/** 白名单人员（id 作为设备 pin；sn 为下发目标设备） */
@Data
public class UserWhitelistVO {
    private Long id;
    private Integer adminId;
    private String sn;
    private String name;
    private String phone;
    private String idNumber;
    private String avatar;
    private Integer status;
    private Integer type;
    private Date createTime;
}
