/*
 * Drives face-recognition terminals in two directions. Outbound, it sends add-user and delete-user
 * commands to each registered device through the remote device client, after writing pass rows and
 * request-log rows. Inbound, it handles device callbacks (connect, report, disconnect, swipe
 * events, delete confirmations) that update device rows, pass rows and face logs. Every outbound
 * command inserts its request log first, because that row's id travels to the device as taskId.
 * Swipe records that pass the filters are stored and then pushed asynchronously over the Netty
 * client on the task pool.
 */
package com.yx.face.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.face.boot.config.TaskPoolConfig;
import com.yx.face.boot.core.SnowflakeIdWorker;
import com.yx.face.boot.uitls.DateUtils;
import com.yx.face.boot.uitls.FileUploadUtil;
import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FaceLogDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.dao.SystemConfigDao;
import com.yx.face.dao.UserInfoDao;
import com.yx.face.model.dto.FacePassDTO;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FaceLog;
import com.yx.face.model.entity.FacePass;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.entity.UserInfo;
import com.yx.face.netty_client.NettyClient;
import com.yx.face.service.FaceTBService;
import com.yx.face.service.SuKangMaAipService;
import com.yx.face.service.feign.TBDeviceFaceService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class FaceTBServiceImpl implements FaceTBService {

    private static final Logger log = LoggerFactory.getLogger(FaceTBServiceImpl.class);

    @Resource
    private FacePassDao facePassDao;
    @Resource
    private FaceDeviceDao faceDeviceDao;
    @Resource
    private FaceRequestLogDao faceRequestLogDao;
    @Resource
    private UserInfoDao userInfoDao;
    @Resource
    private FaceLogDao faceLogDao;
    @Resource
    private SystemConfigDao systemConfigDao;
    @Autowired
    private SuKangMaAipService suKangMaAipService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;
    @Value("${web.address}")
    private String address;
    @Autowired
    private NettyClient nettyClient;
    @Autowired
    private TaskPoolConfig taskPoolConfig;


    /**
     * 下发单个人脸
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param adminId
     * @return
     */
    @Override
    public Boolean downFace(Long userId, Date startTime, Date endTime, Integer adminId) {
        // Target devices come from getSnList with the caller's admin id. An empty result means
        // there is nothing to send, so no rows are written and the method returns true.
        List<FaceDevice> snList = this.faceDeviceDao.getSnList(adminId);

        //如果待下发的设备列表为空,则不进行下发操作
        if (CollectionUtils.isEmpty(snList)) {
            return true;
        }
        UserInfo userInfo = userInfoDao.selectByPrimaryKey(userId);
        // One params map is reused across devices. SN, Data and taskId are all overwritten on each
        // iteration, so no value leaks from one device's request into the next.
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
        Date now = new Date();
        for (FaceDevice device : snList) {
            List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(1);
            Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(8);
            // A pass row is written for every device before its command is sent, so the row exists
            // even when downUser fails. Its taskId is a fresh snowflake id, separate from the
            // request-log id that is sent to the device.
            FacePass facePass = new FacePass();
            facePass.setUserId(userId);
            facePass.setDeviceSn(device.getSn());
            facePass.setDeviceId(device.getId());
            facePass.setStartTime(startTime);
            facePass.setEndTime(endTime);
            facePass.setStatus(2);
            facePass.setType(3);
            facePass.setTaskId(String.valueOf(SnowflakeIdWorker.getSnowId()));
            facePass.setUpdateTime(now);
            facePass.setCreateTime(now);
            this.facePassDao.insertSelective(facePass);

            //人脸信息
            dataItem.put("pin", userId); //人员ID
            dataItem.put("name", userInfo.getUsername());   //姓名
            // Both dates are sent as strings in DateUtils' YYYY_MM_DD_HH_MM_SS pattern, unlike
            // batchDownFace, which passes the DTO values as they are.
            dataItem.put("validPeriodStart", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, facePass.getStartTime()));  //开始时间
            dataItem.put("validPeriodEnd", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, facePass.getEndTime()));   //结束时间
            dataItem.put("userType", 0);    //用户类型
            dataItem.put("photo", userInfo.getAvatar()); //用户照片
            dataItem.put("rightno", 104);  //通行权限
            dataItem.put("cardid", userInfo.getIdNumber());  //身份证号
            data.add(dataItem);

            params.put("SN", device.getSn());
            params.put("Data", data);

            //记录下发人脸命令记录
            FaceRequestLog requestLog = new FaceRequestLog();
            requestLog.setName("下发人脸");
            requestLog.setContext("/downUser");
            requestLog.setParams("");
            requestLog.setStatus(0);
            requestLog.setUsedTime(0L);
            requestLog.setUpdateTime(now);
            requestLog.setCreateTime(now);
            // The log row is inserted before its id is read, because that id becomes the taskId
            // sent to the device.
            this.faceRequestLogDao.insertSelective(requestLog);

            params.put("taskId", requestLog.getId());
            // The device response is only logged. Its content never changes the return value.
            Map<String, Object> result = this.tbDeviceFaceService.downUser(params);
            log.info("下发人脸downFace = {}", result);
        }

        return true;
    }

    /**
     * 批量下发人脸列表
     *
     * @param dtoList
     * @return
     */
    @Override
    public List<FacePassDTO> batchDownFace(List<FacePassDTO> dtoList) {
        if (CollectionUtils.isEmpty(dtoList)) {
            return dtoList;
        }
        // Devices are fetched with a null admin id instead of one supplied by the caller.
        List<FaceDevice> snList = this.faceDeviceDao.getSnList(null);
        if (CollectionUtils.isEmpty(snList)) {
            return dtoList;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
        Date now = new Date();
        for (FaceDevice device : snList) {
            // Each device gets one request that carries every DTO. For example, 3 users and 2
            // devices give 2 downUser calls with 3 entries each. No pass rows are written here,
            // unlike downFace.
            List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(dtoList.size());

            for (FacePassDTO passDTO : dtoList) {

                Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(7);
                dataItem.put("pin", passDTO.getUserId());
                dataItem.put("name", passDTO.getUsername());
                dataItem.put("validPeriodStart", passDTO.getStartTime());
                dataItem.put("validPeriodEnd", passDTO.getEndTime());
                dataItem.put("userType", 0);
                // The photo is sent as an empty string in the batch path.
                dataItem.put("photo", "");
                dataItem.put("rightno", 104);
                data.add(dataItem);
            }

            params.put("SN", device.getSn());
            params.put("Data", data);

            //记录下发人脸命令记录
            FaceRequestLog requestLog = new FaceRequestLog();
            requestLog.setName("下发人脸");
            requestLog.setContext("/downUser");
            requestLog.setParams("");
            requestLog.setStatus(0);
            requestLog.setUsedTime(0L);
            requestLog.setUpdateTime(now);
            requestLog.setCreateTime(now);
            this.faceRequestLogDao.insertSelective(requestLog);

            params.put("taskId", requestLog.getId());
            Map<String, Object> result = this.tbDeviceFaceService.downUser(params);
            log.info("下发人脸downFace = {}", result);
        }

        // The input list is returned unchanged on every path.
        return dtoList;
    }

    /**
     * 删除人员人脸信息
     *
     * @param userIds 用户ID
     * @param adminId 管理员id
     * @return
     */
    @Override
    public Boolean delFace(List<Long> userIds, Integer adminId) {
        List<FaceDevice> snList = this.faceDeviceDao.getSnList(adminId);
        if (CollectionUtils.isEmpty(snList)) {
            return true;
        }
        // A null or empty id list switches every device to the "all" form below. Passing an empty
        // list therefore deletes every user on each targeted device, not none.
        boolean userIdsNotEmpty = !CollectionUtils.isEmpty(userIds);

        Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
        Date now = new Date();

        for (FaceDevice device : snList) {
            FaceRequestLog requestLog = new FaceRequestLog();

            // With ids, each entry carries only a pin. For example, ids [5, 9] become Data
            // [{pin:5},{pin:9}].
            if (userIdsNotEmpty) {
                List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(userIds.size());
                for (Long userId : userIds) {

                    Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(1);
                    dataItem.put("pin", userId);    //注意，参数不能乱写，"pin"一定要小写，必填
                    data.add(dataItem);
                }

                params.put("Data", data);
            }else{
                params.put("Data", "all");
            }

            params.put("SN", device.getSn());

            requestLog.setName("删除人员人脸信息");
            requestLog.setContext("/delUser");
            requestLog.setParams("");
            requestLog.setStatus(0);
            requestLog.setUsedTime(0L);
            requestLog.setUpdateTime(now);
            requestLog.setCreateTime(now);
            this.faceRequestLogDao.insertSelective(requestLog);


            params.put("taskId", requestLog.getId());
            // As with downFace, the device reply is logged and the method still returns true.
            Map<String, Object> result = this.tbDeviceFaceService.delUser(params);
            log.info("删除人员人脸信息downFace = {}", result);
        }

        return true;
    }

    /**
     * 删除人员人脸信息
     *
     * @param sn      设备编号
     * @param userIds 用户ID
     * @param adminId 管理员id
     * @return
     */
    @Override
    public Boolean delFaceBySn(String sn, List<Long> userIds, Integer adminId) {

        // The id only confirms that the serial is registered. An unknown serial returns true
        // without logging or sending anything. The admin id plays no part in this method.
        Integer deviceId = this.faceDeviceDao.getIdBySn(sn);
        if (deviceId == null) {
            return true;
        }
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
        Date now = new Date();

        FaceRequestLog requestLog = new FaceRequestLog();

        // The same rule as delFace applies here: a null or empty list sends "all" and clears the
        // whole device.
        if (!CollectionUtils.isEmpty(userIds)) {
            List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(userIds.size());
            for (Long userId : userIds) {

                Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(1);
                dataItem.put("pin", userId);
                data.add(dataItem);
            }

            params.put("Data", data);
        }else{
            params.put("Data", "all");
        }

        params.put("SN", sn);

        requestLog.setName("删除人员人脸信息");
        requestLog.setContext("/delUser");
        requestLog.setParams("");
        requestLog.setStatus(0);
        requestLog.setUsedTime(0L);
        requestLog.setUpdateTime(now);
        requestLog.setCreateTime(now);
        this.faceRequestLogDao.insertSelective(requestLog);

        params.put("taskId", requestLog.getId());
        Map<String, Object> result = this.tbDeviceFaceService.delUser(params);
        log.info("删除人员人脸信息downFace = {}", result);

        return true;
    }

    //================================client请求接口=======================================

    /**
     * 设备连接信息
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> connect(Map<String, Object> dto) {
        // The reply is always errCode "00", whether or not anything was updated.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        if (dto == null) {
            return result;
        }
        String sn = null;
        String version = null;
        String devIP = null;
        Integer userCount = null;
        Integer swipeCardCount = null;
        if (dto.get("SN") != null) {
            sn = dto.get("SN").toString();
        }
        if (dto.get("version") != null) {
            version = dto.get("version").toString();
        }
        if (dto.get("devIP") != null) {
            devIP = dto.get("devIP").toString();
        }
        if (dto.get("swipeCardCount") != null) {
            // The counts must arrive as Integer objects in the map. Any other numeric type makes
            // the cast throw.
            swipeCardCount = (Integer) dto.get("swipeCardCount");
        }
        if (dto.get("userCount") != null) {
            userCount = (Integer) dto.get("userCount");
        }

        Integer deviceId = this.faceDeviceDao.getIdBySn(sn);
        FaceDevice device = new FaceDevice();
        device.setId(deviceId);
        device.setOnline(1);
        device.setPassCount(swipeCardCount);
        device.setUserCount(userCount);
        device.setAppVersion(version);
        device.setInterIp(devIP);
        Date now = new Date();
        device.setUpdateTime(now);
        // The device object is built first, but an unregistered serial returns before any write.
        if (deviceId == null) {
            return result;
        }
        // The selective update writes only non-null fields, so any value the device omitted keeps
        // its stored value. Online is always set to 1.
        this.faceDeviceDao.updateByPrimaryKeySelective(device);
        return result;
    }

    /**
     * 设备断开连接
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> disconnect(Map<String, Object> dto) {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        String sn = null;
        if (dto.get("SN") != null) {
            sn = dto.get("SN").toString();
        }
        // A missing or blank serial makes the call a no-op that still returns the success reply.
        if (!StringUtils.hasText(sn)) {
            return result;
        }
        Integer deviceId = this.faceDeviceDao.getIdBySn(sn);
        if (deviceId == null) {
            return result;
        }
        FaceDevice device = new FaceDevice();
        device.setId(deviceId);
        // Only the online flag and the update time are written. The counts and the version stay as
        // last reported.
        device.setOnline(0);
        device.setUpdateTime(new Date());
        this.faceDeviceDao.updateByPrimaryKeySelective(device);
        return result;
    }

    /**
     * 设备报告
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> report(Map<String, Object> dto) {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        if (dto == null) {
            return result;
        }
        String sn = null;
        String version = null;
        String devIP = null;
        Integer userCount = null;
        Integer swipeCardCount = null;
        if (dto.get("SN") != null) {
            sn = dto.get("SN").toString();
        }
        if (!StringUtils.hasText(sn)) {
            return result;
        }


        // Unlike connect, report reads the counts, version and IP from a nested "data" map, not
        // from the top level.
        Map<String, Object> data = (Map<String, Object>) dto.get("data");


        // A missing or empty data map means no update at all, not even the online flag.
        if (CollectionUtils.isEmpty(data)) {
            return result;
        }
        if (data.get("swipeCardCount") != null) {
            swipeCardCount = (Integer) data.get("swipeCardCount");
        }
        if (data.get("userCount") != null) {
            userCount = (Integer) data.get("userCount");
        }
        if (data.get("version") != null) {
            version = data.get("version").toString();
        }
        if (data.get("devIP") != null) {
            devIP = data.get("devIP").toString();
        }

        Integer deviceId = this.faceDeviceDao.getIdBySn(sn);
        FaceDevice device = new FaceDevice();
        device.setId(deviceId);
        device.setOnline(1);
        device.setPassCount(swipeCardCount);
        device.setUserCount(userCount);
        device.setAppVersion(version);
        device.setInterIp(devIP);
        Date now = new Date();
        device.setUpdateTime(now);
        if (deviceId == null) {
            return result;
        }
        this.faceDeviceDao.updateByPrimaryKeySelective(device);
        return result;
    }

    /**
     * 刷脸事件记录
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> eventRecords(Map<String, Object> dto) throws InterruptedException {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        String sn = null;
        if (dto.get("SN") != null) {
            sn = dto.get("SN").toString();
        }
        // A blank serial returns the reply without storing any records. The lookup result does not
        // change this outcome.
        if (!StringUtils.hasText(sn)) {
            String snId = faceDeviceDao.getFaceDeviceOne(sn);
            if (org.apache.commons.lang3.StringUtils.isNotBlank(snId)){
                return result;
            }
            return result;
        }
        Integer action = null;
        String orgid = "";
        // Action and orgid are read once from the top level and applied to every record in the
        // batch.
        if (dto.get("action") != null) {
            action = (Integer) dto.get("action");
        }
        if (dto.get("orgid") != null) {
            orgid = dto.get("orgid").toString();
        }
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) dto.get("data");
        log.info("人脸返回内容；="+dataList+"数据");
        if (CollectionUtils.isEmpty(dataList)) {
            return result;
        }
        // One timestamp serves the whole batch. It is both the base of the pass and duplicate
        // windows and the createTime of every log.
        long nowL = System.currentTimeMillis();
        Date now = new Date(nowL);

        for (Map<String, Object> data : dataList) {
            String name = "";
            String photo = null;
            String cardid = "";
            String cardIdEx = "";
            Integer verifytype = 0;
            Integer rightno = 104;
            Integer outtype = 0;
            String idCard = "";
            String phone = "";
            String extend3 = "";
            String extend1 = "";
            String extend5 = "";
            String twStatus = "";
            String jkmStatus = "";
            String jkmType = "";
            String hsStatus = "";
            String ymStatus = "";
            String xcInfo = "";
            String verify_score = null;
            String faceTime = "";

            // Records without a recordid are ignored. Records without a pin are skipped with
            // continue.
            if (data.get("recordid") != null) {
                Integer recordid = (Integer) data.get("recordid");
                if (data.get("pin") == null) {
                    continue;
                }
                String pin = data.get("pin").toString();
                if (data.get("name") != null) {
                    name = data.get("name").toString();
                }
                if (data.get("photo") != null) {
                    photo = data.get("photo").toString();
                }
                if (data.get("cardid") != null) {
                    cardid = data.get("cardid").toString();
                }
                if (data.get("cardIdEx") != null) {
                    cardIdEx = data.get("cardIdEx").toString();
                }
                if (data.get("verifytype") != null) {
                    //验证类型
                    verifytype = (Integer) data.get("verifytype");
                }
                if (data.get("rightno") != null) {
                    //通行权限
                    rightno = (Integer) data.get("rightno");
                }
                if (data.get("time") != null) {
                    faceTime = data.get("time").toString();
                }
                if (data.get("outtype") != null) {
                    outtype = (Integer) data.get("outtype");
                }
                if (data.get("phone") != null) {
                    phone = data.get("phone").toString();
                }
                if (data.get("extend3") != null) {
                    extend3 = data.get("extend3").toString();
                }
                if (data.get("extend1") != null) {
                    extend1 = data.get("extend1").toString();
                }
                if (data.get("verify_score") != null) {
                    verify_score = data.get("verify_score").toString();
                }
                if (data.get("twStatus") != null) {
                    twStatus = data.get("twStatus").toString();
                }
                if (data.get("jkmStatus") != null) {
                    jkmStatus = data.get("jkmStatus").toString();
                }
                if (data.get("jkmType") != null) {
                    jkmType = data.get("jkmType").toString();
                }
                if (data.get("hsStatus") != null) {
                    hsStatus = data.get("hsStatus").toString();
                    // Only the text before the first comma is kept. For example, "a,b" is stored
                    // as "a". ymStatus below keeps the text before the first semicolon instead.
                    String[] split = hsStatus.split(",");
                    hsStatus = split[0];
                }
                if (data.get("ymStatus") != null) {
                    ymStatus = data.get("ymStatus").toString();
                    String[] split = ymStatus.split(";");
                    ymStatus = split[0];
                }
                if (data.get("xcInfo") != null) {
                    xcInfo = data.get("xcInfo").toString();
                }
                // The photo payload is replaced by the path returned from the upload.
                if (StringUtils.hasText(photo)) {
                    //保存图片，替换为存储路径
                    photo = buildImage(photo, sn + pin);
                }
                // The pin must be numeric. Otherwise Long.valueOf throws, and the records that
                // follow in this batch are not processed.
                Long userId = Long.valueOf(pin);
                if (verifytype == 0) {
                    //无有效通行记录或30秒内已记录过的，不重复记录
                    Long facePassId = this.facePassDao.getFacePassBySn(sn, userId, DateUtils.addMinutes(now, -2));
                    // With verifytype 0, a record is dropped when getFacePassBySn returns no id
                    // for this serial and user with the time two minutes before now.
                    if (facePassId == null) {
                        continue;
                    }
                    Date logTime = this.faceLogDao.getRecent(userId, sn);
                    // Duplicate window: if the last log was at 10:00:00 and now is 10:00:20, then
                    // 10:00:30 is after now and the record is skipped. At 10:00:31 it is recorded.
                    if (logTime != null && DateUtils.addSeconds(logTime, 30).getTime() > nowL) {
                        continue;
                    }
                }
                FaceLog faceLog = new FaceLog();
                faceLog.setRecordid((long) recordid);
                faceLog.setAction(action);
                faceLog.setDeviceSn(sn);
                faceLog.setUserId(userId);
                faceLog.setName(name);
                faceLog.setPhoto(photo);
                faceLog.setCardid(cardid);
                faceLog.setCardidex(cardIdEx);
                faceLog.setVerifyType(verifytype);
                faceLog.setRightno(rightno);
                faceLog.setOutType(outtype);
                faceLog.setFaceTime(faceTime);
                faceLog.setOrgid(orgid);
                faceLog.setIdCard(idCard);
                faceLog.setPhone(phone);
                faceLog.setExtend3(extend3);
                faceLog.setExtend1(extend1);
                faceLog.setExtend5(extend5);
                faceLog.setTwStatus(twStatus);
                faceLog.setJkmStatus(jkmStatus);
                faceLog.setJkmType(jkmType);
                faceLog.setHsStatus(hsStatus);
                faceLog.setYmStatus(ymStatus);
                faceLog.setXcInfo(xcInfo);
                // The admin id is looked up again for each record, by serial.
                faceLog.setAdminId(this.faceDeviceDao.getAdminIdBySn(sn));
                faceLog.setVerifyScore(verify_score);
                faceLog.setCreateTime(now);
                // Only verifytype 0 or 2 is written to the log table. Other types are still built
                // and still pushed below.
                if (verifytype == 0 || verifytype == 2) {
                    this.faceLogDao.insertSelective(faceLog);
                }

                //异步推送刷脸记录
                taskPoolConfig.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The FaceLog is serialized to a JSON string and then wrapped under
                        // "face-log", so the message holds JSON encoded as a string. Because it
                        // runs on the pool, a failed send does not affect the device reply.
                        Map<String, String> map = new HashMap<>(1);
                        map.put("face-log", JSONObject.toJSONString(faceLog));
                        nettyClient.sendMessage(JSON.toJSONString(map));

                    }
                });

            }

        }
        // The device receives errCode "00" even when every record was skipped.
        return result;
    }

    /**
     * 用户下发完成上报信息
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> pushUsers(Map<String, Object> dto) {
        // The report is acknowledged without being read.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        return result;
    }

    /**
     * 用户删除完成上报信息
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> delUser(Map<String, Object> dto) {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        if (dto == null) {
            return result;
        }
        String sn = null;
        if (dto.get("SN") != null) {
            sn = dto.get("SN").toString();
        }
        if (!StringUtils.hasText(sn)) {
            return result;
        }
        Object rawData = dto.get("data");
        if (rawData == null) {
            return result;
        }
        // Data is either a list of pin maps or a plain value. Only the string "all" acts in the
        // non-list case: it removes every pass for the serial by passing a null user id. Any other
        // string is ignored.
        List<Map<String, Object>> data = rawData instanceof List ? (List<Map<String, Object>>) rawData : null;
        if (data == null) {
            String dataStr = rawData.toString();
            if ("all".equals(dataStr)) {
                this.facePassDao.removeFacePassBySn(sn, null);
            }
            return result;
        }
        if (data.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : data) {
            // Each pin goes through String.valueOf before parsing, so an entry without a pin
            // becomes "null" and throws NumberFormatException.
            this.facePassDao.removeFacePassBySn(sn, Long.valueOf(String.valueOf(map.get("pin"))));
        }
        return result;
    }

    /**
     * 批量任务更新结果
     *
     * @param dto
     * @return
     */
    @Override
    public Map<String, Object> pushTaskResult(Map<String, Object> dto) {
        // The result is acknowledged without any processing.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        if (dto == null) {
            return result;
        }
        return result;
    }

    /**
     * client发起的请求获取TaskId
     *
     * @param dto 头部参数
     * @return
     */
    @Override
    public Map<String, Object> getTaskId(Map<String, Object> dto) {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(1);
        result.put("errCode", "00");
        // Each call issues a new snowflake id, whatever the header parameters contain.
        result.put("taskId", SnowflakeIdWorker.getSnowId());
        if (dto == null) {
            return result;
        }
        return result;
    }

    @Override
    public void pushUsersOnline(List<Map<String, String>> list) {
        // The list is stored under the fixed Redis key "1", so each call replaces the previous
        // list.
        redisUtil.set("1", list);
    }


    private String buildImage(String image, String phone) {
        //上传图片，返回存储路径

        String path = null;
        if (StringUtils.hasText(image)) {
            // The file name is the current millis followed by a random UUID and ".png". The second
            // parameter plays no part in naming, so repeated uploads of one user do not collide.
            String name = System.currentTimeMillis() + UUID.randomUUID().toString().concat(".png");
            //存储使用的文件名
            path = FileUploadUtil.uploadUtil(image, name);
            return path;
        }
        // Null is returned when the image text is blank.
        return path;
    }
}
