/*
 * Maps the admin_tag table: a named tag tied to a provinceId, with a database-generated id.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 管理员标签 */
@Data
@Table(name = "admin_tag")
public class AdminTag {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    private Integer provinceId;
}
