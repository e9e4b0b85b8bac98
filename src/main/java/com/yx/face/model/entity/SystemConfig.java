/*
 * Maps one key/value pair of the system_config table; rows are identified by the generated Integer
 * id, since configKey is not the @Id.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 系统设置键值 */
@Data
@Table(name = "system_config")
public class SystemConfig {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String configKey;
    private String configValue;
}
