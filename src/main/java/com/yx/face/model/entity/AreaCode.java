/*
 * Maps the area_code table with a database-generated id. Region codes are held as strings in code
 * and superCode, not as numbers.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 行政区划（type 0 省 1 市 2 区县 3 街道） */
@Data
@Table(name = "area_code")
public class AreaCode {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    private String code;
    private String superCode;
    private Integer type;
}
