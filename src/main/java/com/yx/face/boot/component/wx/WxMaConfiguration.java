/*
 * Builds one WeChat mini-program client from the weixin.* properties when the bean is created. The
 * client is kept in a static map keyed by appid, so static code can fetch it through getMaService
 * without injection. Only the configured appid is ever registered, and a lookup for any other
 * appid throws.
 */
package com.yx.face.boot.component.wx;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.config.impl.WxMaDefaultConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 微信小程序服务，按 appid 取用
 */
@Configuration
public class WxMaConfiguration {

    /**
     * The map is filled only after Spring has created this configuration bean, so static calls
     * made before that find nothing and throw.
     */
    private static final Map<String, WxMaService> MA_SERVICES = new ConcurrentHashMap<>();

    /**
     * @param apiHost 替换 https://api.weixin.qq.com 的接口地址（不带结尾 /）
     */
    public WxMaConfiguration(@Value("${weixin.appid}") String appid,
                             @Value("${weixin.secret}") String secret,
                             @Value("${weixin.api-host}") String apiHost) {
        WxMaDefaultConfigImpl config = new WxMaDefaultConfigImpl();
        config.setAppid(appid);
        config.setSecret(secret);
        config.setApiHostUrl(apiHost);
        WxMaService service = new WxMaServiceImpl();
        service.setWxMaConfig(config);
        MA_SERVICES.put(appid, service);
    }

    public static WxMaService getMaService(String appid) {
        WxMaService service = MA_SERVICES.get(appid);
        if (service == null) {
            throw new IllegalArgumentException(String.format("未找到对应appid=[%s]的配置，请核实！", appid));
        }
        return service;
    }
}
