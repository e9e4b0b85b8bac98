/*
 * Declares one lookup that turns a WxInfoDTO into a string-to-string map.
 */
package com.yx.face.service;

import com.yx.face.model.dto.WxInfoDTO;

import java.util.Map;

public interface WeiXinApiService {

    /**
     * 获取用户openId和session
     *
     * @param wxInfoDTO
     * @return
     */
    Map<String, String> getWeiXin(WxInfoDTO wxInfoDTO);

}
