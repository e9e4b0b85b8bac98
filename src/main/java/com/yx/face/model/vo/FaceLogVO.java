/*
 * Carries one access record from a face-recognition device as a plain mutable bean, with Swagger
 * annotations describing each property for the API documentation. Every field is set and read
 * through its own setter and getter, with no checks or conversion, so values such as codes, times
 * and the JSON text in idCard stay exactly as given. equals, hashCode and toString read every
 * field through the getters. Two records are equal only when all fields match pairwise, with null
 * matching only null.
 */
package com.yx.face.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "天波人脸设备进出记录表VO model")
public class FaceLogVO {
    /**
     * logId is the first field that equals compares and the first mixed into hashCode; it may be
     * null, and two records with null logId are not told apart by it.
     */
    @ApiModelProperty(value = "天波人脸记录id")
    private Long logId;
    /**
     * 记录日志标识
     */
    @ApiModelProperty(value = "记录唯一序号")
    private Long recordid;

    /**
     * 0：离线（即开门提示逻辑由设备离线处理事后上报）1：在线（即开门提示逻辑由平台实时控制）
     */
    @ApiModelProperty(value = "0：离线（即开门提示逻辑由设备离线处理事后上报）1：在线（即开门提示逻辑由平台实时控制")
    private Integer action;
    /**
     * 设备编号
     */
    @ApiModelProperty(value = "设备SN")
    private String deviceSn;
    /**
     * 设备别名
     */
    @ApiModelProperty(value = "设备名称")
    private String deviceName;
    /**
     * 用户id
     */
    @ApiModelProperty(value = "用户id")
    private Long userId;
    /**
     * 用户姓名
     */
    @ApiModelProperty(value = "用户姓名")
    private String name;
    /**
     * 照片
     */
    @ApiModelProperty(value = "照片")
    private String photo;
    /**
     * 10进制（当verifytype=2 时，表示身份证号码）
     */
    @ApiModelProperty(value = "10进制（当verifytype=2 时，表示身份证号码）")
    private String cardid;
    /**
     * 物理卡号（卡号2）
     */
    @ApiModelProperty(value = "物理卡号（卡号2）")
    private String cardidex;
    /**
     * 0人脸1卡2身份证3二维码4远程6IC卡+人脸
     */
    @ApiModelProperty(value = "0人脸1卡2身份证3二维码4远程6IC卡+人脸")
    private Integer verifyType;
    /**
     * 权限等级
     */
    @ApiModelProperty(value = "106 (管理员)105（操作员）104（普通员工 默认）103（访客）102（禁止） 101(黑名单） ")
    private Integer rightno;

    /**
     * 0 通用 1进门 2出门
     */
    @ApiModelProperty(value = "0 通用 1进门 2出门")
    private Integer outType;
    /**
     * 考勤时间 yyyy-MM-dd HH:mm:ss
     */
    @ApiModelProperty(value = "考勤时间格式 yyyy-MM-dd HH:mm:ss")
    private String faceTime;
    /**
     * 终端上设置的组织id
     */
    @ApiModelProperty(value = "终端上设置的组织id")
    private String orgid;
    /**
     * 身份证信息JSON串----name	String	姓名----sex	String	性别----nation	String	民族----born	String	出生年月----address	String	地址----apartment	String	签发机关----period	String	有效期限----no	String	身份证号----country	String	国籍----cn_name	String	中文名----Idcard_version	String	证件版本----card_type	String	身份证类型----photo	String	身份证照片
     */
    @ApiModelProperty(value = "身份证信息JSON串name 姓名" +
            "sex 性别 nation民族 born出生年月" +
            "address地址apartment签发机关" +
            "period有效期限 no身份证号 country国籍 cn_name中文名 " +
            "Idcard_version证件版本" +
            "card_type身份证类型" +
            "photo身份证照片")
    private String idCard;
    /**
     * 手机号码
     */
    @ApiModelProperty(value = "手机号码")
    private String phone;
    /**
     * 体温测量度数
     */
    @ApiModelProperty(value = "体温测量度数")
    private String extend3;
    /**
     * String类型0：未戴1：已戴2：未启用口罩检测/开启仅检测体温
     */
    @ApiModelProperty(value = "String类型0：未戴1：已戴2：未启用口罩检测/开启仅检测体温")
    private String extend1;
    /**
     * 体温是否异常 0 正常 1 异常
     */
    @ApiModelProperty(value = "体温是否异常 0 正常 1 异常")
    private String twStatus;
    /**
     * 健康码状态00 绿码 01 黄码 10 红码
     */
    @ApiModelProperty(value = "健康码状态00 绿码 01 黄码 10 红码")
    private String jkmStatus;
    /**
     * 核酸状态 阴性 阳性
     */
    @ApiModelProperty(value = "阴性 阳性")
    private String hsStatus;
    /**
     * 核酸时间
     */
    @ApiModelProperty(value = "核酸时间")
    private String hsTime;
    /**
     * 疫苗状态 0针 等等依次累加
     */
    @ApiModelProperty(value = "疫苗状态 0针 等等依次累加")
    private String ymStatus;
    /**
     * 接种时间
     */
    @ApiModelProperty(value = "接种时间")
    private String ymTime;
    /**
     * 行程信息
     */
    @ApiModelProperty(value = "行程信息")
    private String xcInfo;
    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private Date createTime;

    /**
     * Getters return the stored field unchanged. equals, hashCode and toString read state through
     * getters rather than fields, so a subclass that overrides a getter also changes what those
     * three methods see.
     */
    public Long getLogId() {
        return logId;
    }

    public Long getRecordid() {
        return recordid;
    }

    /**
     * action is a boxed Integer that can be null, so a caller that unboxes it to int without a
     * null check gets a NullPointerException.
     */
    public Integer getAction() {
        return action;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCardid() {
        return cardid;
    }

    public String getCardidex() {
        return cardidex;
    }

    public Integer getVerifyType() {
        return verifyType;
    }

    /**
     * rightno is returned as stored; nothing here restricts it to the codes listed in its
     * annotation, so any Integer or null can come back.
     */
    public Integer getRightno() {
        return rightno;
    }

    public Integer getOutType() {
        return outType;
    }

    /**
     * faceTime is plain text; equals compares it character by character, so two stamps for the
     * same instant written with different padding or separators count as different records.
     */
    public String getFaceTime() {
        return faceTime;
    }

    public String getOrgid() {
        return orgid;
    }

    /**
     * idCard holds the whole JSON text unparsed; equals compares it as one string, so the same
     * keys in a different order or with different spacing make two records unequal.
     */
    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * extend3 is kept as a String rather than a number, so "36.5" and "36.50" are unequal in
     * equals and hash differently.
     */
    public String getExtend3() {
        return extend3;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getTwStatus() {
        return twStatus;
    }

    public String getJkmStatus() {
        return jkmStatus;
    }

    public String getHsStatus() {
        return hsStatus;
    }

    public String getHsTime() {
        return hsTime;
    }

    public String getYmStatus() {
        return ymStatus;
    }

    public String getYmTime() {
        return ymTime;
    }

    public String getXcInfo() {
        return xcInfo;
    }

    /**
     * Returns the very Date object held in the field, so a caller that mutates it changes this
     * record's equals and hashCode results, which matters while the record sits in a hash-based
     * collection.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Setters assign the argument directly with no validation, and null is accepted. Changing any
     * field alters hashCode, so a record should not be modified while it is a key in a HashMap or
     * a member of a HashSet.
     */
    public void setLogId(final Long logId) {
        this.logId = logId;
    }

    public void setRecordid(final Long recordid) {
        this.recordid = recordid;
    }

    /**
     * Values other than the 0 and 1 documented on the field are stored as given; callers decide
     * how to treat them.
     */
    public void setAction(final Integer action) {
        this.action = action;
    }

    public void setDeviceSn(final String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhoto(final String photo) {
        this.photo = photo;
    }

    public void setCardid(final String cardid) {
        this.cardid = cardid;
    }

    public void setCardidex(final String cardidex) {
        this.cardidex = cardidex;
    }

    /**
     * Accepts any Integer, including codes not listed in the field's documentation; no mapping or
     * range check happens here.
     */
    public void setVerifyType(final Integer verifyType) {
        this.verifyType = verifyType;
    }

    public void setRightno(final Integer rightno) {
        this.rightno = rightno;
    }

    public void setOutType(final Integer outType) {
        this.outType = outType;
    }

    /**
     * The string is stored as is; no parsing against the documented pattern happens, so a
     * malformed time is only noticed by whatever code later reads it.
     */
    public void setFaceTime(final String faceTime) {
        this.faceTime = faceTime;
    }

    public void setOrgid(final String orgid) {
        this.orgid = orgid;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setExtend3(final String extend3) {
        this.extend3 = extend3;
    }

    /**
     * extend1 is stored as text, so "1" and " 1" with a space are different values for equals and
     * hashCode.
     */
    public void setExtend1(final String extend1) {
        this.extend1 = extend1;
    }

    public void setTwStatus(final String twStatus) {
        this.twStatus = twStatus;
    }

    /**
     * Stored as text, so "00" and "0" are different values to equals even if a reader would treat
     * them alike.
     */
    public void setJkmStatus(final String jkmStatus) {
        this.jkmStatus = jkmStatus;
    }

    public void setHsStatus(final String hsStatus) {
        this.hsStatus = hsStatus;
    }

    public void setHsTime(final String hsTime) {
        this.hsTime = hsTime;
    }

    public void setYmStatus(final String ymStatus) {
        this.ymStatus = ymStatus;
    }

    public void setYmTime(final String ymTime) {
        this.ymTime = ymTime;
    }

    public void setXcInfo(final String xcInfo) {
        this.xcInfo = xcInfo;
    }

    /**
     * Keeps the caller's Date reference itself, so later changes the caller makes to that Date
     * show up in this record.
     */
    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Field-by-field value equality over all 27 fields; the first mismatch returns false, so cheap
     * boxed-number fields are compared before the longer strings.
     */
    @Override
    public boolean equals(final Object o) {
        // Same reference is equal without reading any field.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof FaceLogVO)) {
            return false;
        }
        final FaceLogVO other = (FaceLogVO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain FaceLogVO instances.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$logId = this.getLogId();
        final Object other$logId = other.getLogId();
        // Null-safe check used for every field: both null counts as a match, exactly one null is a
        // mismatch, otherwise the values' own equals decides.
        if (this$logId == null ? other$logId != null : !this$logId.equals(other$logId)) {
            return false;
        }
        final Object this$recordid = this.getRecordid();
        final Object other$recordid = other.getRecordid();
        if (this$recordid == null ? other$recordid != null : !this$recordid.equals(other$recordid)) {
            return false;
        }
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        // Boxed Integers are compared by value with equals, not by reference, so two separate
        // Integer objects holding 1000 still match.
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) {
            return false;
        }
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
            return false;
        }
        final Object this$verifyType = this.getVerifyType();
        final Object other$verifyType = other.getVerifyType();
        if (this$verifyType == null ? other$verifyType != null : !this$verifyType.equals(other$verifyType)) {
            return false;
        }
        final Object this$rightno = this.getRightno();
        final Object other$rightno = other.getRightno();
        if (this$rightno == null ? other$rightno != null : !this$rightno.equals(other$rightno)) {
            return false;
        }
        final Object this$outType = this.getOutType();
        final Object other$outType = other.getOutType();
        if (this$outType == null ? other$outType != null : !this$outType.equals(other$outType)) {
            return false;
        }
        final Object this$deviceSn = this.getDeviceSn();
        final Object other$deviceSn = other.getDeviceSn();
        if (this$deviceSn == null ? other$deviceSn != null : !this$deviceSn.equals(other$deviceSn)) {
            return false;
        }
        final Object this$deviceName = this.getDeviceName();
        final Object other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName)) {
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final Object this$photo = this.getPhoto();
        final Object other$photo = other.getPhoto();
        if (this$photo == null ? other$photo != null : !this$photo.equals(other$photo)) {
            return false;
        }
        final Object this$cardid = this.getCardid();
        final Object other$cardid = other.getCardid();
        if (this$cardid == null ? other$cardid != null : !this$cardid.equals(other$cardid)) {
            return false;
        }
        final Object this$cardidex = this.getCardidex();
        final Object other$cardidex = other.getCardidex();
        if (this$cardidex == null ? other$cardidex != null : !this$cardidex.equals(other$cardidex)) {
            return false;
        }
        final Object this$faceTime = this.getFaceTime();
        final Object other$faceTime = other.getFaceTime();
        if (this$faceTime == null ? other$faceTime != null : !this$faceTime.equals(other$faceTime)) {
            return false;
        }
        final Object this$orgid = this.getOrgid();
        final Object other$orgid = other.getOrgid();
        if (this$orgid == null ? other$orgid != null : !this$orgid.equals(other$orgid)) {
            return false;
        }
        final Object this$idCard = this.getIdCard();
        final Object other$idCard = other.getIdCard();
        if (this$idCard == null ? other$idCard != null : !this$idCard.equals(other$idCard)) {
            return false;
        }
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
            return false;
        }
        final Object this$extend3 = this.getExtend3();
        final Object other$extend3 = other.getExtend3();
        if (this$extend3 == null ? other$extend3 != null : !this$extend3.equals(other$extend3)) {
            return false;
        }
        final Object this$extend1 = this.getExtend1();
        final Object other$extend1 = other.getExtend1();
        if (this$extend1 == null ? other$extend1 != null : !this$extend1.equals(other$extend1)) {
            return false;
        }
        final Object this$twStatus = this.getTwStatus();
        final Object other$twStatus = other.getTwStatus();
        if (this$twStatus == null ? other$twStatus != null : !this$twStatus.equals(other$twStatus)) {
            return false;
        }
        final Object this$jkmStatus = this.getJkmStatus();
        final Object other$jkmStatus = other.getJkmStatus();
        if (this$jkmStatus == null ? other$jkmStatus != null : !this$jkmStatus.equals(other$jkmStatus)) {
            return false;
        }
        final Object this$hsStatus = this.getHsStatus();
        final Object other$hsStatus = other.getHsStatus();
        if (this$hsStatus == null ? other$hsStatus != null : !this$hsStatus.equals(other$hsStatus)) {
            return false;
        }
        final Object this$hsTime = this.getHsTime();
        final Object other$hsTime = other.getHsTime();
        if (this$hsTime == null ? other$hsTime != null : !this$hsTime.equals(other$hsTime)) {
            return false;
        }
        final Object this$ymStatus = this.getYmStatus();
        final Object other$ymStatus = other.getYmStatus();
        if (this$ymStatus == null ? other$ymStatus != null : !this$ymStatus.equals(other$ymStatus)) {
            return false;
        }
        final Object this$ymTime = this.getYmTime();
        final Object other$ymTime = other.getYmTime();
        if (this$ymTime == null ? other$ymTime != null : !this$ymTime.equals(other$ymTime)) {
            return false;
        }
        final Object this$xcInfo = this.getXcInfo();
        final Object other$xcInfo = other.getXcInfo();
        if (this$xcInfo == null ? other$xcInfo != null : !this$xcInfo.equals(other$xcInfo)) {
            return false;
        }
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Date.equals compares the millisecond values, so two Date objects for the same instant
        // match even if created separately.
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) {
            return false;
        }
        // Reached only after every field has matched.
        return true;
    }

    /**
     * Returns true for any FaceLogVO or subclass instance; a subclass that adds fields can
     * override it to stop equality with plain FaceLogVO objects.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FaceLogVO;
    }

    /**
     * Combines the same fields that equals compares, in the same order, so equal records always
     * get equal hash codes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
        // field is null.
        final int PRIME = 59;
        int result = 1;
        final Object $logId = this.getLogId();
        // With logId null the first step gives 1 * 59 + 43 = 102; the next field then starts from
        // 102 * 59.
        result = result * PRIME + ($logId == null ? 43 : $logId.hashCode());
        final Object $recordid = this.getRecordid();
        result = result * PRIME + ($recordid == null ? 43 : $recordid.hashCode());
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 43 : $action.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $verifyType = this.getVerifyType();
        result = result * PRIME + ($verifyType == null ? 43 : $verifyType.hashCode());
        final Object $rightno = this.getRightno();
        result = result * PRIME + ($rightno == null ? 43 : $rightno.hashCode());
        final Object $outType = this.getOutType();
        result = result * PRIME + ($outType == null ? 43 : $outType.hashCode());
        final Object $deviceSn = this.getDeviceSn();
        result = result * PRIME + ($deviceSn == null ? 43 : $deviceSn.hashCode());
        final Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $photo = this.getPhoto();
        result = result * PRIME + ($photo == null ? 43 : $photo.hashCode());
        final Object $cardid = this.getCardid();
        result = result * PRIME + ($cardid == null ? 43 : $cardid.hashCode());
        final Object $cardidex = this.getCardidex();
        result = result * PRIME + ($cardidex == null ? 43 : $cardidex.hashCode());
        final Object $faceTime = this.getFaceTime();
        result = result * PRIME + ($faceTime == null ? 43 : $faceTime.hashCode());
        final Object $orgid = this.getOrgid();
        result = result * PRIME + ($orgid == null ? 43 : $orgid.hashCode());
        final Object $idCard = this.getIdCard();
        result = result * PRIME + ($idCard == null ? 43 : $idCard.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final Object $extend3 = this.getExtend3();
        result = result * PRIME + ($extend3 == null ? 43 : $extend3.hashCode());
        final Object $extend1 = this.getExtend1();
        result = result * PRIME + ($extend1 == null ? 43 : $extend1.hashCode());
        final Object $twStatus = this.getTwStatus();
        result = result * PRIME + ($twStatus == null ? 43 : $twStatus.hashCode());
        final Object $jkmStatus = this.getJkmStatus();
        result = result * PRIME + ($jkmStatus == null ? 43 : $jkmStatus.hashCode());
        final Object $hsStatus = this.getHsStatus();
        result = result * PRIME + ($hsStatus == null ? 43 : $hsStatus.hashCode());
        final Object $hsTime = this.getHsTime();
        result = result * PRIME + ($hsTime == null ? 43 : $hsTime.hashCode());
        final Object $ymStatus = this.getYmStatus();
        result = result * PRIME + ($ymStatus == null ? 43 : $ymStatus.hashCode());
        final Object $ymTime = this.getYmTime();
        result = result * PRIME + ($ymTime == null ? 43 : $ymTime.hashCode());
        final Object $xcInfo = this.getXcInfo();
        result = result * PRIME + ($xcInfo == null ? 43 : $xcInfo.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        // After 27 multiplications the int arithmetic wraps around silently, so negative results
        // are normal and carry no meaning.
        return result;
    }

    /**
     * Prints every field in declaration order, including name, phone, photo, cardid and the full
     * idCard JSON text, so logging a record writes all of them out; null fields print as "null".
     */
    @Override
    public String toString() {
        return "FaceLogVO(logId=" + this.getLogId() + ", recordid=" + this.getRecordid() + ", action=" + this.getAction() + ", deviceSn=" + this.getDeviceSn() + ", deviceName=" + this.getDeviceName() + ", userId=" + this.getUserId() + ", name=" + this.getName() + ", photo=" + this.getPhoto() + ", cardid=" + this.getCardid() + ", cardidex=" + this.getCardidex() + ", verifyType=" + this.getVerifyType() + ", rightno=" + this.getRightno() + ", outType=" + this.getOutType() + ", faceTime=" + this.getFaceTime() + ", orgid=" + this.getOrgid() + ", idCard=" + this.getIdCard() + ", phone=" + this.getPhone() + ", extend3=" + this.getExtend3() + ", extend1=" + this.getExtend1() + ", twStatus=" + this.getTwStatus() + ", jkmStatus=" + this.getJkmStatus() + ", hsStatus=" + this.getHsStatus() + ", hsTime=" + this.getHsTime() + ", ymStatus=" + this.getYmStatus() + ", ymTime=" + this.getYmTime() + ", xcInfo=" + this.getXcInfo() + ", createTime=" + this.getCreateTime() + ")";
    }
}
