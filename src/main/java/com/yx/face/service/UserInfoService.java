package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.model.dto.WxInfoDTO;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.vo.UserInfoVO;

import java.util.Map;

/**
 * WeChat phone lookup, face delivery callbacks and user queries.
 */
public interface UserInfoService {

    /**
     * 获取微信手机号
     *
     * @param wxInfoDTO
     * @return
     */
    String getWxPhone(WxInfoDTO wxInfoDTO);

    /**
     * 接受人脸下发回调
     *
     * @param result
     */
    void confirmFaceNotify(String result);

    /**
     * 获取用户信息列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<UserInfoVO> getUsers(RestDTO<QueryUser> restDTO);

    /**
     * 获取用户图像
     *
     * @param userId
     * @return
     */
    Map<String, Object> doGetFacePass(Integer userId, String taskId);

    /**
     * 确认通过识别信息
     *
     * @param requestInfo
     * @return
     */
    Boolean triggerRetry(Map<String, Object> requestInfo);

}
