/*
 * Maps the role_auth table with a single database-generated Integer key; @Data supplies its
 * accessors, equals, hashCode and toString.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 角色权限 */
@Data
@Table(name = "role_auth")
public class RoleAuth {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
}
