/*
 * Maps the face_device_logo table, pairing an adminId with a logoImg string under a
 * database-generated id.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 设备 Logo */
@Data
@Table(name = "face_device_logo")
public class FaceDeviceLogo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer adminId;
    private String logoImg;
}
