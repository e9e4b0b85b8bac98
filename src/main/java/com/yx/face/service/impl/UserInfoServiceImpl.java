/*
 * Manages user records for a face-recognition access flow: it gets a phone number from a remote
 * login endpoint, records the result of an identity check, pages users, and sends a user's face to
 * each device of an admin. doGetFacePass checks the blacklist, picks a whitelist or visitor
 * validity window, then calls downFaceByTask through the self reference so that method's
 * transaction applies. downFaceByTask writes a request log, a FacePass and a FaceTask per device,
 * hands each payload to asyncTriggerRetryImpl.send, then updates the whitelist or visitor list.
 * triggerRetry re-sends one payload to a device for up to three attempts. The admin id is the text
 * before the first hyphen of a taskId.
 */
package com.yx.face.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.face.boot.config.TaskPoolConfig;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.DateUtils;
import com.yx.face.boot.uitls.FileUploadUtil;
import com.yx.face.boot.uitls.JsonUtils;
import com.yx.face.boot.uitls.OkHttpUtils;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.dao.FaceTaskDao;
import com.yx.face.dao.UserBlackListDao;
import com.yx.face.dao.UserFaceRecordsDao;
import com.yx.face.dao.UserInfoDao;
import com.yx.face.dao.UserVisitorListDao;
import com.yx.face.dao.UserWhitelistDao;
import com.yx.face.model.dto.WxInfoDTO;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FacePass;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.entity.FaceTask;
import com.yx.face.model.entity.UserBlackList;
import com.yx.face.model.entity.UserFaceRecords;
import com.yx.face.model.entity.UserInfo;
import com.yx.face.model.entity.UserVisitorList;
import com.yx.face.model.entity.UserWhitelist;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.vo.UserInfoVO;
import com.yx.face.netty_client.NettyClient;
import com.yx.face.service.UserInfoService;
import com.yx.face.service.feign.TBDeviceFaceService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class UserInfoServiceImpl implements UserInfoService {
    private final static Logger log = LoggerFactory.getLogger(UserInfoServiceImpl.class);
    @Resource
    private UserInfoDao userInfoDao;
    @Resource
    private UserFaceRecordsDao userFaceRecordsDao;
    @Resource
    private FacePassDao facePassDao;
    @Resource
    private FaceDeviceDao faceDeviceDao;
    @Resource
    private FaceRequestLogDao faceRequestLogDao;
    @Resource
    private FaceTaskDao faceTaskDao;
    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;
    @Resource
    private UserWhitelistDao userWhitelistdao;
    @Resource
    private UserVisitorListDao userVisitorListDao;
    @Resource
    private UserBlackListDao userBlackListDao;
    @Autowired
    private TaskPoolConfig taskPoolConfig;
    @Autowired
    private NettyClient nettyClient;
    @Autowired
    private AsyncTriggerRetryImpl asyncTriggerRetryImpl;
    /**
     * Endpoint that getWxPhone posts the login fields to; read from the weixin.phone-url property.
     */
    @Value("${weixin.phone-url}")
    private String phoneUrl;
    @Lazy
    @Autowired
    private UserInfoServiceImpl self;

    /**
     * Posts the DTO's code, signature, rawData, iv and encryptedData to phoneUrl and returns the
     * phone only if the reply is non-blank, its code is not "500", and both phone and openid are
     * non-blank; every other case ends in a ServiceException. The openid is required but not
     * returned.
     */
    @Override
    public String getWxPhone(WxInfoDTO dto) {
        String sync = OkHttpUtils.builder().url(phoneUrl)
                .addParam("code", dto.getCode())
                .addParam("signature", dto.getSignature())
                .addParam("rawData", dto.getRawData())
                .addParam("iv", dto.getIv())
                .addParam("encryptedData", dto.getEncryptedData())
                .post(true).sync();
        if(StringUtils.isBlank(sync)){
            throw new ServiceException("获取登录后的session信息失败");
        }
        JSONObject jsonObject = JSON.parseObject(sync);
        String code = jsonObject.getString("code");
        if("500".equals(code)){
            throw new ServiceException("网络异常请重新获取哦~");
        }
        String phone = jsonObject.getString("phone");
        if(StringUtils.isBlank(phone)){
            throw new ServiceException("网络异常请重新获取哦~");
        }
        String openid = jsonObject.getString("openid");
        if(StringUtils.isBlank(openid)){
            throw new ServiceException("网络异常请重新获取哦~");
        }
        return phone;
    }

    /**
     * Handles an identity-check callback: returns silently if the JSON is empty or if any of
     * taskId, name, phone or idNumber lacks text, otherwise upserts the user keyed by phone and
     * then adds one UserFaceRecords row, so repeated notifications add repeated records.
     */
    @Override
    public void confirmFaceNotify(String result) {
        Map<String, Object> map = JsonUtils.toMap(result);
        if (CollectionUtils.isEmpty(map))
            return;
        // Objects.toString with a null default turns a missing key into null, so the hasText
        // checks below reject both absent and blank values.
        String taskId = Objects.toString(map.get("taskId"), null);
        String name = Objects.toString(map.get("name"), null);
        String phone = Objects.toString(map.get("phone"), null);
        String idNumber = Objects.toString(map.get("idNumber"), null);
        if (!org.springframework.util.StringUtils.hasText(taskId))
            return;
        if (!org.springframework.util.StringUtils.hasText(name))
            return;
        if (!org.springframework.util.StringUtils.hasText(phone))
            return;
        if (!org.springframework.util.StringUtils.hasText(idNumber))
            return;
        Date now = new Date();
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(phone);
        // The probe has only the phone set, so this finds the existing user with that phone, or
        // null for a first-time user.
        userInfo = userInfoDao.selectOne(userInfo);
        // The image is uploaded before choosing insert or update, so each notification stores a
        // new file; without img text the avatar value is null.
        String image = buildImage(Objects.toString(map.get("img"), null),phone);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUsername(name);
            userInfo.setPhone(phone);
            userInfo.setIdNumber(idNumber);
            // New users start with roleId 1 and authId 0; existing users keep theirs.
            userInfo.setRoleId(1);
            userInfo.setAuthId(0);
            userInfo.setAvatar(image);
            userInfo.setUpdateTime(now);
            userInfo.setCreateTime(now);
            userInfoDao.insertSelective(userInfo);
        } else {
            userInfo.setUsername(name);
            userInfo.setPhone(phone);
            userInfo.setAvatar(image);
            userInfo.setIdNumber(idNumber);
            userInfo.setUpdateTime(now);
            userInfoDao.updateByPrimaryKeySelective(userInfo);
        }
        UserFaceRecords faceRecords = new UserFaceRecords();
        faceRecords.setTaskId(taskId);
        faceRecords.setUserId(userInfo.getId());
        faceRecords.setPhone(userInfo.getPhone());
        faceRecords.setIdNumber(userInfo.getIdNumber());
        faceRecords.setUsername(name);
        faceRecords.setPhoto(image);
        faceRecords.setToken(Objects.toString(map.get("token"), null));
        faceRecords.setCreateTime(now);
        userFaceRecordsDao.insertSelective(faceRecords);
    }

    /**
     * PageHelper.startPage only affects the next query on this thread, so it must stay directly
     * before getUsersByFacePass; PageInfo then carries the page and its totals.
     */
    @Override
    public PageInfo<UserInfoVO> getUsers(RestDTO<QueryUser> dto) {
        PageHelper.startPage(dto.getPageNum(), dto.getPageSize());
        return new PageInfo<>(userInfoDao.getUsersByFacePass(dto.getData()));
    }

    /**
     * Example: taskId "12-abc" gives admin "12"; a taskId without a hyphen uses the whole string,
     * and a non-numeric prefix makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public Map<String, Object> doGetFacePass(Integer userId, String taskId) {
        log.info("数据*************； "+userId+"*******************"+taskId);
        String admin = taskId.split("-")[0];
        Map<String, Object> map = new HashMap<>(2);
        // Type 3 marks a visitor and is the default; it becomes 2 only for a whitelist entry.
        Integer type = 3;
        Date now = new Date();
        Date date = null;
        UserInfo userInfo = userInfoDao.selectByPrimaryKey(userId);
        if(StringUtils.isBlank(userInfo.getPhone())){
            throw new ServiceException("手机号为空请重新登录哦~");
        }
        UserBlackList userBlackList = new UserBlackList();
        userBlackList.setPhone(userInfo.getPhone());
        userBlackList.setAdminId(Integer.valueOf(admin));
        // Any blacklist row for this phone and admin stops the send before any device is
        // contacted.
        UserBlackList userBlackOne = userBlackListDao.selectOne(userBlackList);
        if(userBlackOne!=null){
            throw new ServiceException("禁止下发哦~");
        }
        UserWhitelist byPhoneAndId = userWhitelistdao.getByPhoneAndId(userInfo.getPhone(), null, Integer.valueOf(admin));
        UserVisitorList userVisitorList = userVisitorListDao.getByPhoneAndId(userInfo.getPhone(),Integer.valueOf(admin));
        // Whitelisted users get one year of access, others twelve hours; with the start set ten
        // minutes back, a visitor asking at 09:00 is valid from 08:50 to 21:00.
        if (byPhoneAndId != null) {
            type = 2;
            date = DateUtils.addYears(now, 1);
        } else {
            date = DateUtils.addHours(now, 12);
        }
        // Any exception from downFaceByTask leaves the proxy, which rolls back its database writes
        // under rollbackFor Exception, and the caller then sees a generic ServiceException.
        try {
            self.downFaceByTask(userInfo, DateUtils.addMinutes(now,-10), date, type, taskId,byPhoneAndId,userVisitorList);
        } catch (Exception e) {
            log.info("日志"+e.getMessage());
            e.printStackTrace();
            throw new ServiceException("下发失败请重新再试哦~");
        }
        // Returns status true and the end of the validity window.
        map.put("status", true);
        map.put("date", date);
        return map;
    }

    /**
     * For each device of the admin, builds a one-item user payload, logs it, records a FacePass
     * with status 2, hands the payload to the async sender, and inserts or refreshes the FaceTask
     * for that device and user. With no devices the loop is skipped but the whitelist or visitor
     * update still runs.
     */
    @Transactional(rollbackFor = Exception.class)
    public void downFaceByTask(UserInfo userInfo, Date startTime, Date endTime, Integer type, String taskId,UserWhitelist byPhoneAndId,UserVisitorList userVisitorList) throws Exception {
        String admin = taskId.split("-")[0];
        List<FaceDevice> snList = faceDeviceDao.getSnList(Integer.parseInt(admin));
        Date now = new Date();
        if (!snList.isEmpty()) {
            for (FaceDevice device : snList) {
                Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
                List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(1);
                Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(8);
                dataItem.put("pin", userInfo.getId());
                dataItem.put("name", userInfo.getUsername());
                dataItem.put("validPeriodStart", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS,startTime));
                dataItem.put("validPeriodEnd", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS,endTime));
                dataItem.put("userType", 0);
                dataItem.put("photo", userInfo.getAvatar());
                // rightno is 105 for whitelist sends and 104 for visitor sends; any other type
                // sends no rightno.
                if (type == 2) {
                    dataItem.put("rightno", 105);
                } else if(type == 3){
                    dataItem.put("rightno", 104);
                }
                dataItem.put("cardid",userInfo.getIdNumber());
                data.add(dataItem);
                params.put("SN", device.getSn());
                params.put("Data", data);
                // The log row is written before sending so that its id, read back after insert,
                // can go into the payload as taskId.
                FaceRequestLog requestLog = new FaceRequestLog();
                requestLog.setName("下发人脸");
                requestLog.setContext("/downUser");
                // The logged params are serialized before taskId is added, so the stored JSON does
                // not contain it.
                requestLog.setParams(JsonUtils.toJson(params));
                requestLog.setStatus(1);
                requestLog.setUsedTime(0L);
                requestLog.setUpdateTime(now);
                requestLog.setCreateTime(now);
                faceRequestLogDao.insertSelective(requestLog);
                params.put("taskId", requestLog.getId());
                FacePass facePass = new FacePass();
                facePass.setUserId(userInfo.getId());
                facePass.setDeviceSn(device.getSn());
                facePass.setDeviceId(device.getId());
                facePass.setStartTime(startTime);
                facePass.setEndTime(endTime);
                facePass.setAdminId(Integer.valueOf(admin));
                facePass.setStatus(2);
                facePass.setType(type);
                facePass.setTaskId(taskId);
                facePass.setUpdateTime(now);
                facePass.setCreateTime(now);
                facePassDao.insertSelective(facePass);
                // The send result is not checked here; the FacePass is passed along with the
                // payload.
                asyncTriggerRetryImpl.send(params,facePass);
                // One FaceTask is kept per device SN and user: an existing one gets the new end
                // time and status 0, otherwise a new row is inserted.
                Long faceTaskId = faceTaskDao.getFaceTaskId(device.getSn(), userInfo.getId());
                FaceTask faceTask = new FaceTask();
                faceTask.setId(faceTaskId);
                faceTask.setTaskTime(facePass.getEndTime());
                faceTask.setStatus(0);
                faceTask.setUpdateTime(now);
                if (faceTaskId == null) {
                    faceTask.setDeviceSn(device.getSn());
                    faceTask.setUserId(userInfo.getId());
                    faceTask.setCreateTime(now);
                    faceTaskDao.insertSelective(faceTask);
                } else {
                    faceTaskDao.updateByPrimaryKeySelective(faceTask);
                }
            }
        }
        // A whitelist entry is marked status 1 and given the current avatar and id number;
        // otherwise a visitor row is created or its avatar refreshed.
        if(byPhoneAndId!=null){
            UserWhitelist userWhitelist = new UserWhitelist();
            userWhitelist.setStatus(1);
            userWhitelist.setUpdateTime(now);
            userWhitelist.setId(byPhoneAndId.getId());
            userWhitelist.setAvatar(userInfo.getAvatar());
            userWhitelist.setIdNumber(userInfo.getIdNumber());
            userWhitelistdao.updateByPrimaryKeySelective(userWhitelist);
        }else{
            UserVisitorList userVisitorOne = new UserVisitorList();
            if(userVisitorList==null){
                userVisitorOne.setAdminId(Integer.valueOf(admin));
                userVisitorOne.setCreateTime(now);
                userVisitorOne.setPhone(userInfo.getPhone());
                userVisitorOne.setAvatar(userInfo.getAvatar());
                userVisitorOne.setIdNumber(userInfo.getIdNumber());
                userVisitorOne.setName(userInfo.getUsername());
                userVisitorListDao.insert(userVisitorOne);
            }else{
                userVisitorOne.setAdminId(Integer.valueOf(admin));
                userVisitorOne.setId(userVisitorList.getId());
                userVisitorOne.setUpdateTime(now);
                userVisitorOne.setAvatar(userInfo.getAvatar());
                userVisitorListDao.updateByPrimaryKeySelective(userVisitorOne);
                // The row is reloaded after the selective update so the pushed message carries the
                // full stored visitor record, not just the few fields set above.
                userVisitorOne = userVisitorListDao.selectByPrimaryKey(userVisitorList.getId());
            }
            // An effectively final copy is needed for capture by the anonymous Runnable.
            UserVisitorList finalUserVisitorOne = userVisitorOne;
            // push the visitor record over the netty connection
            taskPoolConfig.executor().execute(new Runnable() {
                @Override
                public void run() {
                    // The message is a JSON object with the single key "user-visitor" whose value
                    // is itself the visitor serialized as a JSON string; it runs on a pool thread
                    // and is not awaited.
                    Map<String,String> map = new HashMap<>(1);
                    map.put("user-visitor", JSONObject.toJSONString(finalUserVisitorOne));
                    nettyClient.sendMessage(JSON.toJSONString(map));
                }
            });
        }
    }

    /**
     * Uploads the image under a name made of the phone directly followed by a random UUID and
     * ".png", and returns the upload result; returns null when image has no text.
     */
    private String buildImage(String image,String phone) {
        if (org.springframework.util.StringUtils.hasText(image)) {
            String name = phone + UUID.randomUUID().toString().concat(".png");
            return FileUploadUtil.uploadUtil(image,name);
        }
        return null;
    }

    /**
     * Each attempt first sleeps 20 seconds, then calls downUser. A reply whose msg contains "不在线",
     * a missing msg, or an exception counts as a failed attempt; any other msg sets times to 6,
     * which ends the loop. Example: offline then another msg gives times 1, 2, then 6 and returns
     * true; three offline replies leave times at 4 and return false.
     */
    @Override
    public  Boolean triggerRetry(Map<String, Object> params) {
        Map<String, Object> result = new HashMap<>();
        int times = 1;
        // retry while the device reports offline; 6 marks that a final answer was received
        while (times<=3){
            try {
                Thread.sleep(20000);
                result = tbDeviceFaceService.downUser(params);
                log.info("下发人脸重试downFace = {} 重试次数 {}",params,times);
                if(result.get("msg")!=null){
                    String msg = result.get("msg").toString();
                    if(msg.contains("不在线")){
                        times++;
                    }else{
                        times = 6;
                    }
                }else{
                    times++;
                }
            }catch (Exception e){
                times++;
                // Re-setting the interrupt flag makes any later Thread.sleep in this loop throw at
                // once, so the remaining attempts fail quickly and the method returns false.
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                log.info("下发失败 原因 {}",e.getMessage());
            }
        }
        // Only the value 6 means a final answer arrived; exhausting three attempts leaves times at
        // 4.
        if(times == 6) return true;
        return false;
    }
}
