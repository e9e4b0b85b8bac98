/*
 * Carries device counts for the admin view, with Lombok-generated accessors.
 */
package com.yx.face.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("设备返回信息")
@Data
public class AdminDeviceVO {
    @ApiModelProperty(value = "设备总数")
    private  Integer deviceAllNum;
    @ApiModelProperty(value = "在线设备数")
    private  Integer deviceOnlineNum;
    /**
     * The offline count is stored on its own, not derived from the other two.
     */
    @ApiModelProperty(value = "离线设备数")
    private  Integer deviceOfflineNum;



}
