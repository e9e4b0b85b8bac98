/*
 * Times arrive as plain strings here, whereas FacePass holds them as Date.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 批量下发人脸的人员 */
@Data
public class FacePassDTO {
    private Long userId;
    private String username;
    private String startTime;
    private String endTime;
}
