/*
 * Checks a person's health-code status with an external HTTP service, then tells a door device
 * what to do. Name and ID number are hex-encrypted with ForeignAesUtil, and the request is signed
 * with an MD5 over sorted parameters plus a secret. URLs and keys come from SystemConfigDao. The
 * reply picks one of three door commands, each posted as JSON to a second URL with the device SN,
 * the task id and a voice prompt prefixed by extend3. Nothing is returned, and outcomes are only
 * logged.
 */
package com.yx.face.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yx.face.boot.uitls.ForeignAesUtil;
import com.yx.face.boot.uitls.OkHttpUtils;
import com.yx.face.dao.SystemConfigDao;
import com.yx.face.service.SuKangMaAipService;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.annotation.Resource;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SuKangMaAipServiceImpl implements SuKangMaAipService {

    private static final Logger log = LoggerFactory.getLogger(SuKangMaAipServiceImpl.class);

    @Resource
    private SystemConfigDao systemConfigDao;

    @SneakyThrows
    @Override
    public void getLocalSkmInfo(String name, String idCard, String sn,Long taskId,String extend3){
        // All four settings are read from the config table on each call; this class keeps none of
        // them.
        String superAppKey = systemConfigDao.getConfigByKeyValue("super_app_key");
        String superSign = systemConfigDao.getConfigByKeyValue("super_sign");
        String skmUrl = systemConfigDao.getConfigByKeyValue("skm_aip_url");
        String tbUrl = systemConfigDao.getConfigByKeyValue("tb_aip_url");
        // Every ASCII space is removed before encryption, so "A B" and "AB" give the same
        // ciphertext; name must not be null here.
        name = name.replaceAll(" ", "");
        ForeignAesUtil foreignAesUtil = new ForeignAesUtil();
        String encryptByHexName = foreignAesUtil.encryptByHex(name);
        String encryptByHexCode = foreignAesUtil.encryptByHex(idCard);
        log.info("加密后的内容：姓名 {}  身份证 {}", encryptByHexName, encryptByHexCode);
        log.info("请求苏康码内容；cardCode {} userName{} super_app_key{} super_sign{} super_time{}", encryptByHexCode, encryptByHexName, superAppKey, "******", System.currentTimeMillis());
        // The signed timestamp is in whole seconds: 12345678 ms becomes "12345".
        String superTime = String.valueOf(System.currentTimeMillis() / 1000);
        // A TreeMap keeps keys in natural String order, so the signer sees cardCode,
        // super_app_key, super_time, userName; the secret super_sign is passed separately and is
        // not an entry.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("super_time", superTime);
        map.put("userName", encryptByHexName);
        map.put("cardCode", encryptByHexCode);
        map.put("super_app_key", superAppKey);
        String sign = ForeignAesUtil.getMD5BySort(map, superSign);
        log.info("加密后 sign {}", sign);
        // These are exactly the values that were signed, so changing one here without changing the
        // map sends a sign that no longer covers it.
        String sync = OkHttpUtils.builder().url(skmUrl)
                .addParam("cardCode", encryptByHexCode)
                .addParam("userName", encryptByHexName)
                .addParam("super_app_key", superAppKey)
                .addParam("super_sign", sign)
                .addParam("super_time", superTime)
                .post(true)
                .sync();
        log.info("苏康码返回值；{}", sync);
        ArrayList<String> snList = new ArrayList<>();
        snList.add(sn);
        JSONObject param = new JSONObject();
        param.put("SN", snList);
        param.put("type", "doorControl");
        param.put("taskId", taskId);
        JSONObject Data = new JSONObject();
        JSONObject jsonObject = JSON.parseObject(sync);
        // An empty reply makes parseObject return null; code and data then stay null and the call
        // takes the rejection branch below.
        Integer code = jsonObject == null ? null : jsonObject.getInteger("code");
        String data = jsonObject == null ? null : jsonObject.getString("data");
        OkHttpUtils url = OkHttpUtils.builder().url(tbUrl);
        // Any code other than 200, including a missing one, sends displayType 0 with doorControl
        // "1,0" and returns before data is decrypted.
        if (code == null || code != 200) {
            Data.put("tts", extend3 + "未获取到健康码");
            Data.put("displayType", 0);
            Data.put("doorControl", "1,0");
            param.put("Data", Data);
            String paramJson = param.toJSONString();
            String doorReply = url.localPost(paramJson).sync();
            log.info("开门返回；{}", doorReply);
            log.info("paramJson；{} ", paramJson);
            return;
        }
        //解密data
        String decryptSync = foreignAesUtil.decryptByHex(data);
        log.info("苏康码返回值 解密；{}", decryptSync);
        JSONObject skmData = JSONObject.parseObject(decryptSync);
        String levelData = skmData.getString("levelData");
        // Only a levelData of exactly "1" gets displayType 1 and "1,1"; any other value, even
        // absent, gets displayType 2 and "1,0".
        if ("1".equals(levelData)) {
            Data.put("tts", extend3 + "绿码，请通行");
            Data.put("displayType", 1);
            Data.put("doorControl", "1,1");
            param.put("Data", Data);
            String paramJson = param.toJSONString();
            String doorReply = url.localPost(paramJson).sync();
            log.info("开门返回；{} ", doorReply);
            log.info("paramJson；{} ", paramJson);
        }else {
            Data.put("tts", extend3 + "禁止通行请联系管理员");
            Data.put("displayType", 2);
            Data.put("doorControl", "1,0");
            param.put("Data", Data);
            String paramJson = param.toJSONString();
            String doorReply = url.localPost(paramJson).sync();
            log.info("开门返回；{}", doorReply);
            log.info("paramJson；{} ", paramJson);
        }
    }
}
