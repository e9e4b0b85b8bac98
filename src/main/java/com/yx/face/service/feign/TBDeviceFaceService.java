/*
 * Declares a Feign HTTP client for the face device service, whose base URL comes from the
 * face.service.tb property and whose calls are all posted under the /Face path. Each method sends
 * an untyped map as the JSON request body and returns the response body decoded into a map. The
 * field names, result codes and error shapes are therefore fixed by the remote service rather than
 * by types in this interface.
 */
package com.yx.face.service.feign;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "tbDeviceFaceService", url = "${face.service.tb}", path = "/Face")
public interface TBDeviceFaceService {
    /**
     * 设备下载人员接口
     * */
    @PostMapping("/downUser")
    Map<String, Object> downUser(@RequestBody Map<String, Object> orderData);

    /**
     * 设备删除人员接口
     */
    @PostMapping("/delUser")
    Map<String, Object> delUser(@RequestBody Map<String, Object> orderData);

    /**
     * Posts the given map to /Face/syncUsers; as with the other calls, nothing in this interface
     * checks which keys the payload carries.
     */
    @PostMapping("/syncUsers")
    Map<String, Object> syncUsers(@RequestBody Map<String, Object> orderData);

    /**
     * @return 信息收集结果推送
     *
     * */
    @PostMapping("/pushTaskResult")
    Map<String, Object> pushTaskResult(@RequestBody Map<String, Object> orderData);

    /**
     * @return 获取最新任务Id
     * */
    @PostMapping("/getTaskId")
    Map<String, Object> getTaskId(@RequestBody Map<String, Object> orderData);

    /**
     * @return 下发控制任务
     * */
    @PostMapping("/sendControl")
    Map<String, Object> sendControl(@RequestBody Map<String, Object> orderData);

    /**
     * @return 获取设备参数信息
     * */
    @PostMapping("/getDeviceInfo")
    Map<String, Object> getDeviceInfo(@RequestBody Map<String, Object> orderData);
    /**
     * @return 获取设备信息分页
     * */
    @PostMapping("/getDeviceInfoPage")
    Map<String, Object> getDeviceInfoPage(@RequestBody Map<String, Object> orderData);

}
