/*
 * Receives device push callbacks as POST requests at root-level paths and relays each one to
 * FaceTBService. Every handler reads the raw request body as UTF-8 JSON through getParam or
 * getParamJson, passes the result on, and returns the service's map as the reply. Any exception,
 * whether from reading the body or from the service, is logged at info level with only its message
 * and replaced by a map whose errCode is "00", so the device gets a reply of that shape either
 * way. pushUsersOnline differs: it reshapes the body into one row per user before delegating and
 * answers "00" in every case.
 */
package com.yx.face.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.yx.face.boot.core.SnowflakeIdWorker;
import com.yx.face.boot.uitls.JsonUtils;
import com.yx.face.service.FaceTBService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "C 天波人脸服务推送 API")
@RestController
public class TBFaceController {
    private static final Logger log = LoggerFactory.getLogger(TBFaceController.class);

    private final FaceTBService faceTBService;

    @ApiOperation(value = "设备连接推送")
    @PostMapping("connect")
    public Map<String, Object> connect(HttpServletRequest request) {
        // getParam is called inside the try, so a body that fails to parse ends in the same "00"
        // reply as a failure in the service.
        try {
            return faceTBService.connect(getParam(request));
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            log.info("设备连接推送 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "设备断开推送")
    @PostMapping("disconnect")
    public Map<String, Object> disconnect(HttpServletRequest request) {
        try {
            return faceTBService.disconnect(getParam(request));
        } catch (Exception e) {
            log.info("设备断开推送 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "设备信息上报")
    @PostMapping("report")
    public Map<String, Object> report(HttpServletRequest request) {
        try {
            return faceTBService.report(getParam(request));
        } catch (Exception e) {
            log.info("设备信息上报 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "推送刷脸刷卡记录")
    @PostMapping("EventRecords")
    public Map<String, Object> EventRecords(HttpServletRequest request) {
        try {
            return faceTBService.eventRecords(getParam(request));
        } catch (Exception e) {
            log.info("推送刷脸刷卡记录 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "推送设备录入人员")
    @PostMapping("pushUsers")
    public Map<String, Object> pushUsers(HttpServletRequest request) {
        try {
            return faceTBService.pushUsers(getParam(request));
        } catch (Exception e) {
            log.info("推送设备录入人员 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "推送设备人员删除信息")
    @PostMapping("delUser")
    public Map<String, Object> delUser(HttpServletRequest request) {
        try {
            return faceTBService.delUser(getParam(request));
        } catch (Exception e) {
            log.info("推送设备人员删除信息 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "上报任务结果处理")
    @PostMapping("pushTaskResult")
    public Map<String, Object> pushTaskResult(HttpServletRequest request) {
        try {
            return faceTBService.pushTaskResult(getParam(request));
        } catch (Exception e) {
            log.info("上报任务结果处理 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            return result;
        }
    }

    @ApiOperation(value = "获取任务ID")
    @PostMapping("getTaskId")
    public Map<String, Object> getTaskId(HttpServletRequest request) {
        try {
            return faceTBService.getTaskId(getParam(request));
        } catch (Exception e) {
            log.info("获取任务ID 异常={}", e.getMessage());
            Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
            result.put("errCode", "00");
            // Unlike the other fallbacks, this one still hands out a task id, a fresh value from
            // SnowflakeIdWorker, so the device receives an id even when the service call fails.
            result.put("taskId", SnowflakeIdWorker.getSnowId());
            return result;
        }
    }

    @ApiOperation(value = "获取设备人员列表")
    @PostMapping("pushUsersOnline")
    public Map<String, Object> pushUsersOnline(HttpServletRequest request) {
        // Filled with one row per element of the body's data array; an exception anywhere in the
        // loop skips the service call, and the reply below is the same either way.
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONObject paramJson = getParamJson(request);
            JSONArray data = paramJson.getJSONArray("data");
            // If the body does not parse or has no data array, the steps here throw and the catch
            // below absorbs it, so no rows are sent.
            for (Object datum : data) {
                Map<String, String> map = new HashMap<>();
                // Each element is turned back into a string and parsed again to read its name, so
                // elements must be JSON objects.
                map.put("name", JSONObject.parseObject(datum.toString()).getString("name"));
                // SN and taskId come from the top level of the body and are copied into every row;
                // for example a body with SN "A1", taskId 7 and two users yields two rows that
                // differ only in name.
                map.put("SN", paramJson.getString("SN"));
                map.put("taskId", paramJson.getString("taskId"));
                list.add(map);
            }
            // An empty data array produces no rows, and the service is not called at all.
            if (!list.isEmpty()) {
                faceTBService.pushUsersOnline(list);
            }
        } catch (Exception e) {
            log.info("推送刷脸刷卡记录 异常={}", e.getMessage());
        }
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        return result;
    }

    /**
     * Reads the whole request body into memory and parses it with fastjson into a JSONObject for
     * pushUsersOnline.
     */
    private JSONObject getParamJson(HttpServletRequest request) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream inputStream = request.getInputStream();
             BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = bis.read(buffer)) != -1) {
                // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character
                // split across two reads stays whole.
                bos.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A read failure is printed but not rethrown, so whatever bytes were gathered before
            // it are still decoded and parsed below.
            e.printStackTrace();
        }
        String paramStr = bos.toString(StandardCharsets.UTF_8);
        return JSONObject.parseObject(paramStr);
    }

    /**
     * Reads the request body for every handler except pushUsersOnline and converts it with
     * JsonUtils.toMap into a plain map.
     */
    private Map<String, Object> getParam(HttpServletRequest request) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream inputStream = request.getInputStream();
             BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Unlike getParamJson, a failed read returns an empty map instead of parsing a partial
            // body.
            return Collections.emptyMap();
        }
        String paramStr = bos.toString(StandardCharsets.UTF_8);
        // An empty or whitespace-only body also yields an empty map rather than being handed to
        // JsonUtils.toMap.
        if (!StringUtils.hasText(paramStr)) {
            return Collections.emptyMap();
        }
        return JsonUtils.toMap(paramStr);
    }

    @Autowired
    public TBFaceController(final FaceTBService faceTBService) {
        this.faceTBService = faceTBService;
    }
}
