/*
 * Maps face_request_log rows with a database-generated Long id. name, context and params are free
 * text, status is an integer code, and usedTime is a long.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 下发到设备的命令记录 */
@Data
@Table(name = "face_request_log")
public class FaceRequestLog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String context;
    private String params;
    private Integer status;
    private Long usedTime;
    private Date createTime;
    private Date updateTime;
}
