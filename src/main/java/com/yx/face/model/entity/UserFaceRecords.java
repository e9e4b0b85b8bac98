/*
 * Maps a row of user_face_records: a taskId, the user's Long id with name, phone and ID number, a
 * photo string and a token string, plus a creation time and a generated Long key.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人脸采集记录 */
@Data
@Table(name = "user_face_records")
public class UserFaceRecords {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String taskId;
    private Long userId;
    private String username;
    private String phone;
    private String idNumber;
    private String photo;
    private String token;
    private Date createTime;
}
