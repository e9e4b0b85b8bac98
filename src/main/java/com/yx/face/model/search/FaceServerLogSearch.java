/*
 * Holds the time-range bounds as strings plus name, phone and device sn filters for entry logs.
 */
package com.yx.face.model.search;

import lombok.Data;

/** 出入记录查询条件（时间格式 yyyy-MM-dd HH:mm:ss） */
@Data
public class FaceServerLogSearch {
    private String startTime;
    private String endTime;
    private String name;
    private String phone;
    private String sn;
}
