/*
 * Holds one row of the face_log table as a mutable record, with Lombok's @Data generating its
 * accessors, equals, hashCode and toString and the javax.persistence annotations tying fields to
 * columns.
 */
package com.yx.face.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Table(name = "face_log")
public class FaceLog {
	/**
	 * The database assigns the key through an identity column, so id stays null on a new object
	 * until its row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private Long recordid;
	private Integer action;
	@Column(name = "device_sn")
	private String deviceSn;
	@Column(name = "user_id")
	private Long userId;
	private String name;
	private String phone;
	private String photo;
	private String cardid;
	/**
	 * Unlike the snake_case names elsewhere, this column name is given in mixed case.
	 */
	@Column(name = "cardIdEx")
	private String cardidex;
	@Column(name = "verify_type")
	private Integer verifyType;
	private Integer rightno;
	/**
	 * Kept as text rather than a Date like createTime, so nothing here checks its format.
	 */
	@Column(name = "face_time")
	private String faceTime;
	private String orgid;
	@Column(name = "out_type")
	private Integer outType;
	@Column(name = "id_card")
	private String idCard;
	private String extend3;
	private String extend1;
	@Column(name = "verify_score")
	private String verifyScore;
	@Column(name = "tw_status")
	private String twStatus;
	@Column(name = "jkm_status")
	private String jkmStatus;
	@Column(name = "jkm_type")
	private String jkmType;
	@Column(name = "hs_status")
	private String hsStatus;
	@Column(name = "ym_status")
	private String ymStatus;
	@Column(name = "xc_info")
	private String xcInfo;
	@Column(name = "admin_id")
	private Integer adminId;
	private String extend5;
	@Column(name = "create_time")
	private Date createTime;
}
