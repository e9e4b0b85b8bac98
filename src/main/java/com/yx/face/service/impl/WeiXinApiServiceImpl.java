/*
 * Turns a mini-program login code and an encrypted payload into the user's phone number and
 * openid. It exchanges the code for a session through the service set up for the configured appid,
 * then decrypts the phone data with that session key.
 */
package com.yx.face.service.impl;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.binarywang.wx.miniapp.bean.WxMaPhoneNumberInfo;

import com.yx.face.boot.component.wx.WxMaConfiguration;
import com.yx.face.model.dto.WxInfoDTO;
import com.yx.face.service.WeiXinApiService;

import java.util.HashMap;
import java.util.Map;

import me.chanjar.weixin.common.error.WxErrorException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WeiXinApiServiceImpl implements WeiXinApiService {

    @Value("${weixin.appid}")
    private String appid;

    @Override
    public Map<String, String> getWeiXin(WxInfoDTO wxInfoDTO) {
        Map<String, String> map = new HashMap<>();
        WxMaService wxService = WxMaConfiguration.getMaService(appid);
        WxMaJscode2SessionResult session = null;

        try {
            // On a failed exchange, the map holds only code "500", with no phone or openid.
            session = wxService.getUserService().getSessionInfo(wxInfoDTO.getCode());
        } catch (WxErrorException e) {
            e.printStackTrace();
            // 错误信息
            map.put("code","500");
            return map;
        }
        if (session == null){
            map.put("code","500");
            return map;
        }else {
            // The encrypted data and iv from the client are decrypted with this session's key.
            // Success returns code "200" with phone and openid.
            WxMaPhoneNumberInfo phoneNoInfo = wxService.getUserService().getPhoneNoInfo(session.getSessionKey(), wxInfoDTO.getEncryptedData(), wxInfoDTO.getIv());
            map.put("code","200");
            map.put("phone",phoneNoInfo.getPhoneNumber());
            map.put("openid", session.getOpenid());
            return map;
        }


    }
}
