/*
 * Pushes face data to devices through the TBDeviceFaceService client and retries while the reply
 * reports the device offline. send runs asynchronously and makes one downUser call; an offline
 * message or any exception hands off to triggerRetry. If that gives up, the FacePass record is
 * marked with status 3. triggerRetry runs in the caller's thread, so send's async thread can block
 * for about a minute. delUserRetry applies the same retry loop to delUser but records no outcome.
 */
package com.yx.face.service.impl;

import com.yx.face.dao.FacePassDao;
import com.yx.face.model.entity.FacePass;
import com.yx.face.service.feign.TBDeviceFaceService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AsyncTriggerRetryImpl {
    private static final Logger log = LoggerFactory.getLogger(AsyncTriggerRetryImpl.class);
    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;

    @Resource
    private FacePassDao facePassDao;

    @Async
    public void send(Map<String, Object> params, FacePass facePass)
    {
        try {
            Map<String, Object> result = tbDeviceFaceService.downUser(params);
            //根据返回的msg去判断，如果返回的是设备不在线，就去调用重试逻辑
            log.info("下发人脸downFace = {}", result);
            // Only a reply whose msg contains the offline marker triggers a retry; a reply with no
            // msg, or with any other msg, counts as done and leaves facePass untouched.
            if (result.get("msg") != null) {
                String msg = result.get("msg").toString();
                if (msg.contains("不在线")) {
                    Boolean retry = triggerRetry(params);
                    if (!retry) {
                        facePass.setStatus(3);
                        facePassDao.updateByPrimaryKeySelective(facePass);
                    }
                }
            }
        } catch (Exception e) {
            // Any thrown call also goes to retry, including a null result from downUser, since
            // result.get above would then throw.
            log.info("下发失败 原因 {}", e.getMessage());
            Boolean retry = triggerRetry(params);
            if (!retry) {
                facePass.setStatus(3);
                facePassDao.updateByPrimaryKeySelective(facePass);
            }
        }
    }
    public Boolean triggerRetry(Map<String, Object> params)
    {
        Map<String, Object> result = new HashMap<>();
        // times counts attempts starting at 1; 6 is a success sentinel above the loop bound of 3,
        // so setting it ends the loop at once.
        int times = 1;
        while (times <= 3 )
        {
            try {
                //线程休眠20秒钟
                Thread.sleep(1000 * 20);
                result = tbDeviceFaceService.downUser(params);
                log.info("下发人脸重试downFace = {} 重试次数 {}", params, times);
                if (result.get("msg") != null) {
                    String msg = result.get("msg").toString();
                    if (msg.contains("不在线")) {
                        times++;
                    } else {
                        times = 6;
                    }
                } else {
                    times = 6;
                }
            }catch (InterruptedException e){
                Thread.currentThread().interrupt();
                break;
            }catch (Exception e){
                times ++;
                log.info("下发失败 原因 {}", e.getMessage());
            }
        }
        // Trace: three offline replies take times to 2, 3 and 4, and the method returns false. One
        // offline reply followed by a reply without the marker sets times to 6, and it returns
        // true. Each exception counts as a failed attempt.
        if (times == 6){
            return true;
        }
        return false;
    }
    @Async
    public void delUserRetry(Map<String, Object> params)
    {
        Map<String, Object> result = new HashMap<>();
        int times = 1;
        while (times <= 3 )
        {
            try{
                // Unlike triggerRetry, this loop logs before sleeping and neither returns nor
                // saves its outcome; after three offline replies it simply stops.
                log.info("删除人脸重试delUser = {} 重试次数 {}", params, times);
                //线程休眠20秒钟
                Thread.sleep(1000 * 20);
                result = tbDeviceFaceService.delUser(params);
                if (result.get("msg") != null) {
                    String msg = result.get("msg").toString();
                    if (msg.contains("不在线")) {
                        times ++;
                    }else {
                        times = 6;
                    }
                }else{
                    times = 6;
                }
            }catch (InterruptedException e){
                Thread.currentThread().interrupt();
                break;
            }catch (Exception e){
                times++;
                log.info("下发失败 原因 {}", e.getMessage());
            }

        }
    }
}
