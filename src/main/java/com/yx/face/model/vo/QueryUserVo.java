/*
 * Holds an adminId and start and end time strings bounding the range.
 */
package com.yx.face.model.vo;

import lombok.Data;

/** 出入记录导出条件 */
@Data
public class QueryUserVo {
    private Integer adminId;
    private String startTime;
    private String endTime;
}
