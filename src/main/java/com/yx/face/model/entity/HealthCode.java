/*
 * Maps one row of the health_code table: a database-generated Long key, a params string and a
 * creation time, reached through Lombok accessors.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 健康码推送原始数据 */
@Data
@Table(name = "health_code")
public class HealthCode {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String params;
    private Date createTime;
}
