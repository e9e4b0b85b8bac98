/*
 * Manages one administrator's whitelist of people (name and phone) and pushes their face records
 * to that administrator's face devices. Insert and update both pass through getUserWhitelist,
 * which fixes the owner to the logged-in admin and rejects empty, malformed or duplicate phones.
 * Delete, addSnIssued and addSingle loop over device serial numbers and send a command per device.
 * Each command is first written to the request log, and its id is sent as the taskId. Any reply
 * whose msg is not the exact success text goes to AsyncTriggerRetryImpl for retry. Face pushes go
 * through the proxied self reference so that downFaceByTask runs inside its own transaction.
 */
package com.yx.face.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.DateUtils;
import com.yx.face.boot.uitls.JsonUtils;
import com.yx.face.boot.uitls.SMSOrIdCardUtils;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.dao.FaceTaskDao;
import com.yx.face.dao.UserWhitelistDao;
import com.yx.face.model.dto.UserWhitelistDTO;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FacePass;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.entity.FaceTask;
import com.yx.face.model.entity.UserWhitelist;
import com.yx.face.model.excel.UserWhitelistExcel;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.UserWhitelistVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.UserBlackListService;
import com.yx.face.service.UserInfoService;
import com.yx.face.service.UserWhitelistService;
import com.yx.face.service.feign.TBDeviceFaceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserWhitelistServiceImpl implements UserWhitelistService {


    private static final Logger log = LoggerFactory.getLogger(UserWhitelistServiceImpl.class);

    @Autowired
    private UserInfoService userInfoService;

    @Resource
    private UserWhitelistDao userWhitelistdao;

    @Resource
    private UserBlackListService userBlackListService;

    @Resource
    private AdminService adminService;

    @Resource
    private FaceDeviceDao faceDeviceDao;

    @Resource
    private FaceRequestLogDao faceRequestLogDao;

    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;

    @Resource
    private FacePassDao facePassDao;

    @Resource
    private FaceTaskDao faceTaskDao;

    @Autowired
    private AsyncTriggerRetryImpl asyncTriggerRetryImpl;

    @Lazy
    @Autowired
    private UserWhitelistServiceImpl self;

    @Override
    public Integer insert(UserWhitelistDTO userWhitelistDTO) {
        // Clears any client-supplied id so the database assigns it, and so the duplicate-phone
        // check below runs with a null id.
        userWhitelistDTO.setId(null);
        //校验手机与登录用户下是否存在
        UserWhitelist userWhitelist =  getUserWhitelist(userWhitelistDTO);
        userWhitelist.setCreateTime(new Date());
        userWhitelist.setStatus(2);
        userWhitelist.setType(1);
        return userWhitelistdao.insert(userWhitelist);
    }

    @Override
    public Integer update(UserWhitelistDTO userWhitelistDTO) {
        // Without an id, updateByPrimaryKeySelective would have no row to target.
        if(userWhitelistDTO.getId() == null){
            throw new ServiceException("修改时常客主键不能为空");
        }
        //校验手机与登录用户下是否存在
        UserWhitelist userWhitelist = getUserWhitelist(userWhitelistDTO);
        // getUserWhitelist builds a fresh entity without an id, so the id is copied in here. Only
        // the fields that are set (admin, name, phone, update time) reach the row.
        userWhitelist.setId(userWhitelistDTO.getId());
        userWhitelist.setUpdateTime(new Date());
        return userWhitelistdao.updateByPrimaryKeySelective(userWhitelist);
    }

    private UserWhitelist getUserWhitelist(UserWhitelistDTO userWhitelistDTO){
        UserWhitelist userWhitelist = new UserWhitelist();
        // The owner always comes from the logged-in admin, never from the DTO, so a record cannot
        // be filed under another admin.
        userWhitelist.setAdminId(adminService.getInfo().getAdminId());
        // Null and empty string are rejected alike. A string of only spaces reaches isMobile
        // instead.
        if(userWhitelistDTO.getPhone() == null || userWhitelistDTO.getPhone().equals("")){
            throw new ServiceException("手机号不能为空");
        }else
        {
            if(!SMSOrIdCardUtils.isMobile(userWhitelistDTO.getPhone())){
                throw new ServiceException("手机号有误");
            }
            //2、校验手机号在登录用户下是否已经存在
            UserWhitelist byPhoneAndId = userWhitelistdao.getByPhoneAndId(userWhitelistDTO.getPhone(), userWhitelistDTO.getId(), userWhitelist.getAdminId());
            if(byPhoneAndId != null){
                throw new ServiceException("手机号已经存在");
            }
            userWhitelist.setName(userWhitelistDTO.getName());
            userWhitelist.setPhone(userWhitelistDTO.getPhone());
            return userWhitelist;
        }
    }

    @Override
    public Integer delete(Integer id, Integer adminId) {
        UserWhitelist userWhitelist = userWhitelistdao.selectByPrimaryKey(id);
        // Admins whose type is 1 may delete any record. All others get the same "no longer exists"
        // error when the record belongs to a different admin.
        if(userWhitelist == null || (adminService.getInfo().getType() != 1 && !adminId.equals(userWhitelist.getAdminId()))){
            throw new ServiceException("该数据已不存在，请刷新页面再试哦~");
        }
        // Serial numbers come from the record owner's devices, not the caller's. With none, the
        // method throws before the local row is deleted.
        List<String> deviceSns = faceDeviceDao.selectList(userWhitelist.getAdminId());
        if(deviceSns.isEmpty()){
            throw new ServiceException("该设备不存在或离线，请刷新页面再试哦~");
        }
        // One user id is looked up once and reused as the pin on every device's delete command.
        Long userId  = userWhitelistdao.getUserOne(id, userWhitelist.getAdminId());
        for(String sn: deviceSns){
            /**下发数据**/
            Map<String, Object> params = Maps.newHashMap();
            Date now = new Date();
            List<Map<String, Object>> data  = new ArrayList<>();
            Map<String, Object>  userMap = Maps.newHashMap();
            userMap.put("pin",  userId);
            data.add(userMap);
            List<Long> userIds = new ArrayList<>();
            userIds.add( userId);
            params.put("Data",  data);
            params.put("SN", sn);
            FaceRequestLog  requestLog = new FaceRequestLog();
            requestLog.setName("删除人员人脸信息");
            requestLog.setContext("/delUser");
            requestLog.setParams(JsonUtils.toJson(params));
            requestLog.setStatus(0);
            requestLog.setUsedTime(0L);
            requestLog.setUpdateTime(now);
            requestLog.setCreateTime(now);
            // The log row, with status 0, is written before the device call. Its id, read back
            // right after the insert, becomes the taskId in the payload.
            faceRequestLogDao.insertSelective(requestLog);
            params.put("taskId",  requestLog.getId());
            try {
                Map<String, Object> result = tbDeviceFaceService.delUser(params);
                //更新数据
                if(!StringUtils.equals("命令下发成功", (String)result.get("msg"))){
                    asyncTriggerRetryImpl.delUserRetry(params);
                }
                else {
                    // Runs only after a confirmed send, and marks this user's task on this one
                    // device.
                    faceTaskDao.updateFaceTaskStatus(sn,userIds);
                }
                log.info("删除结果={}", result);
            }catch (Exception e){
                // A thrown call, for example a remote failure, is treated like a failed reply: it
                // is queued for retry and the loop moves on to the next device.
                asyncTriggerRetryImpl.delUserRetry(params);
                log.info("删除人脸异常 {}",e.getMessage());
            }
        }
        // The local row is deleted after every device has been tried, whatever their results, and
        // the method then reports 1.
        userWhitelistdao.deleteByPrimaryKey(id);
        return 1;
    }

    @Override
    public PageInfo<UserWhitelistVO> getPageList(RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch data = dto.getData();

        // A partial phone number is rejected, so a phone filter must be a complete valid mobile
        // number, while an empty one means no phone filter.
        if (data.getPhone() != null && !data.getPhone().equals("")){
            if (!SMSOrIdCardUtils.isMobile(data.getPhone())) {
                throw new ServiceException("手机号查询时须填写完整");
            }
        }
        AdminVO info = adminService.getInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        map.put("uws", dto.getData());
        // PageHelper pages only the next query run on this thread, so nothing may run between this
        // call and selectListBySearch.
        PageHelper.startPage(dto.getPageNum(),dto.getPageSize());
        List<UserWhitelistVO> list = userWhitelistdao.selectListBySearch(map);
        //将查询到的手机号、证件号、姓名处理成*号的形式
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhone() != null) {
                list.get(i).setPhone(SMSOrIdCardUtils.hidePhone(list.get(i).getPhone()));
            }
            if (list.get(i).getIdNumber() != null) {
                list.get(i).setIdNumber(SMSOrIdCardUtils.hideIdNumber(list.get(i).getIdNumber()));
            }
            if (list.get(i).getName() != null) {
                list.get(i).setName(SMSOrIdCardUtils.hideName(list.get(i).getName().trim()));
            }
        }
        return new PageInfo<>(list);
    }

    @Override
    public RestResult<List<String>> uploadUserWhitelistExcel(List<Object> datas) {
        List<String> list = new ArrayList<>();
        // Each row is checked alone. A failure only adds a message to the result and does not stop
        // later rows.
        for(int i = 0 ; i < datas.size(); i++){
            try{
                UserWhitelistExcel userWhitelistExcel = (UserWhitelistExcel) datas.get(i);
                if (userWhitelistExcel.getName() == null) {
                    // Reported row numbers are the index plus 2, so the item at index 0 is
                    // reported as row 2.
                    throw new ServiceException("第" + (i + 2 ) + "行,姓名不能为空");
                }
                if (userWhitelistExcel.getPhone() == null) {
                    throw new ServiceException("第" + (i + 2) + "行,手机号不能为空");
                }
                UserWhitelistDTO userWhitelistDTO = new UserWhitelistDTO();
                userWhitelistDTO.setName(userWhitelistExcel.getName());
                userWhitelistDTO.setPhone(userWhitelistExcel.getPhone());
                try {
                    insert(userWhitelistDTO);
                }catch (Exception e){
                    throw new ServiceException("第" + (i + 2) + "行," + e.getMessage());
                }
            }catch (ServiceException e){
                list.add(e.getMessage());
            }
        }
        // The caller's list is emptied after import. The result holds only error messages, and an
        // empty list means every row was saved.
        datas.clear();
        return RestResponse.ok(list);
    }

    @Override
    public RestResult<String> addSnIssued(Integer deviceId) {
        List<String> msg = new ArrayList<>();
        RestResult<String> objectRestResult = new RestResult<>();
        FaceDevice  faceDevice = new FaceDevice();
        faceDevice.setId(deviceId);
        faceDevice.setOnline(1);
        faceDevice.setEnable(1);
        faceDevice.setAuth(1);
        // The device must match this id and also have the online, enable and auth flags set to 1,
        // or the method returns code 401.
        FaceDevice faceDeviceOne = faceDeviceDao.selectOne(faceDevice);
        if(faceDeviceOne == null){
            objectRestResult.setCode(401);
            objectRestResult.setMsg("设备不在线或设备未授权");
            return objectRestResult;
        }
        Date now = new Date();
        // Every pass in this batch runs from ten minutes before now until one year from now.
        Date date = DateUtils.addYears(now, 1);
        List<UserWhitelistVO> list = userWhitelistdao.selectList(faceDeviceOne.getAdminId());
        for( UserWhitelistVO userWhitelist: list){
            // A person with no avatar is skipped and noted, since the push needs a photo.
            if(StringUtils.isBlank(userWhitelist.getAvatar())){
                msg.add(userWhitelist.getName() + ":下发失败无人脸照片");
                continue;
            }
            userWhitelist.setSn(faceDeviceOne.getSn());
            userWhitelist.setAdminId(faceDeviceOne.getAdminId());
            // Type 2 is recorded on the pass. Each person runs in a separate transaction through
            // the proxy, so one failure does not undo the others.
            Map<String, Object> map = self.downFaceByTask(userWhitelist, DateUtils.addMinutes(now, -10), date, 2);
            if(!StringUtils.equals("命令下发成功", (String)map.get("msg"))){
                msg.add(userWhitelist.getName() + "下发失败, 原因:" + (String) map.get("msg"));
            }
        }
        if(msg.isEmpty()){
            objectRestResult.setCode(200);
            objectRestResult.setMsg("下发成功");
            return objectRestResult;
        }else {
            // Partial failures still return code 200, with the list of failure messages as msg.
            objectRestResult.setCode(200);
            objectRestResult.setMsg(msg.toString());
            return objectRestResult;
        }
    }

    @Override
    public RestResult<String> addSingle(Integer adminId, Integer id) {
        List<String> msg = new ArrayList<>();
        RestResult<String> objectRestResult = new RestResult<>();
        UserWhitelistVO one = userWhitelistdao.selectListOne(id);
        if(one == null){
            throw new ServiceException("该数据已不存在，请刷新页面再试哦~");
        }
        List<String> deviceSns = faceDeviceDao.selectList(one.getAdminId());
        if(deviceSns.isEmpty()){
            objectRestResult.setCode(401);
            objectRestResult.setMsg("设备不在线常客名单全量失败");
            return objectRestResult;
        }
        Date now = new Date();
        Date date = DateUtils.addYears(now, 1);
        // The owner recorded on the pass becomes the caller's adminId argument, while the devices
        // were chosen by the record's own admin.
        one.setAdminId(adminId);
        for (String s : deviceSns) {
            one.setSn(s);
            Map<String, Object> map = self.downFaceByTask(one, DateUtils.addMinutes(now, -10), date, 2);
            if (!StringUtils.equals("命令下发成功", (String) map.get("msg"))) {
                msg.add(one.getName() + "下发失败, 原因:" + (String) map.get("msg"));
            }
        }
        if(msg.isEmpty()){
            objectRestResult.setCode(200);
            objectRestResult.setMsg("下发成功");
            return objectRestResult;
        }else {
            // Unlike addSnIssued, any failure on any device makes the whole result code 401.
            objectRestResult.setCode(401);
            objectRestResult.setMsg(msg.toString());
            return objectRestResult;
        }

    }

    /**
     * 下发单个人员信息
     */
    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> downFaceByTask(UserWhitelistVO  whitelistVO, Date startTime, Date endTime, Integer  type){
        // Stays an empty map if the device call throws, so the success check further down sees a
        // null msg and schedules a retry.
        Map<String, Object>  result = new HashMap<>();
        Date now = new Date();
        Map<String, Object>  params = Maps.newHashMapWithExpectedSize(3);
        List<Map<String, Object>>  data = Lists.newArrayListWithExpectedSize(1);
        Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(8);
        FaceDevice faceDeviceBySn = faceDeviceDao.getFaceDeviceBySn(whitelistVO.getSn());
        dataItem.put("pin", whitelistVO.getId());
        dataItem.put("name", whitelistVO.getName());
        // The validity window is sent as formatted text, and the same Date values are stored on
        // the pass below.
        dataItem.put("validPeriodStart", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, startTime));
        dataItem.put("validPeriodEnd", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS,endTime));
        dataItem.put("userType", 0);
        dataItem.put("photo", whitelistVO.getAvatar());
        dataItem.put("rightno", 105);
        dataItem.put("cardid", whitelistVO.getIdNumber());
        data.add(dataItem);
        params.put("SN", whitelistVO.getSn());
        params.put("Data", data);
        FaceRequestLog  requestLog = new FaceRequestLog();
        requestLog.setName("下发人脸");
        requestLog.setContext("/downUser");
        requestLog.setParams(JsonUtils.toJson(params));
        // Unlike the delete log, which starts at status 0, this log starts at status 1.
        requestLog.setStatus(1);
        requestLog.setUsedTime(0L);
        requestLog.setUpdateTime(now);
        requestLog.setCreateTime(now);
        faceRequestLogDao.insertSelective(requestLog);
        // The log id links the payload, the retry and the FacePass row through taskId.
        params.put("taskId", requestLog.getId());
        FacePass facePass = new FacePass();
        facePass.setUserId(whitelistVO.getId());
        // The device is looked up again by serial to get its id. Its serial is stored on the pass.
        facePass.setDeviceSn(faceDeviceBySn.getSn());
        facePass.setDeviceId(faceDeviceBySn.getId());
        facePass.setStartTime(startTime);
        facePass.setEndTime(endTime);
        facePass.setAdminId(whitelistVO.getAdminId());
        facePass.setStatus(2);
        facePass.setType(type);
        facePass.setTaskId(requestLog.getId().toString());
        facePass.setUpdateTime(now);
        facePass.setCreateTime(now);
        // The pass row is saved before the device is called, so it exists whether or not the push
        // succeeds.
        facePassDao.insertSelective(facePass);
        try {
            result = tbDeviceFaceService.downUser(params);
        } catch (Exception e) {
            log.info("下发人脸异常 {}", e.getMessage());
        }
        // Both a non-success reply and a swallowed exception lead here. The retry receives the
        // same params and pass, and the method returns normally.
        if (!StringUtils.equals("命令下发成功", (String) result.get("msg"))) {
            asyncTriggerRetryImpl.send(params, facePass);
        }
        // The task for this device and user is looked up by serial and user id. Its task time
        // becomes the pass end time and its status is reset to 0.
        Long faceTaskId = faceTaskDao.getFaceTaskId(whitelistVO.getSn(), whitelistVO.getId());
        FaceTask faceTask = new FaceTask();
        faceTask.setId(faceTaskId);
        faceTask.setTaskTime(facePass.getEndTime());
        faceTask.setStatus(0);
        faceTask.setUpdateTime(now);
        // If no task exists, a new row is inserted with the device, user and create time.
        if(faceTaskId == null){
            faceTask.setDeviceSn(whitelistVO.getSn());
            faceTask.setUserId(whitelistVO.getId());
            faceTask.setCreateTime(now);
            faceTaskDao.insertSelective(faceTask);
        }
        // Runs in both cases. For a new task, the id is still null here, since it was read before
        // the insert.
        faceTaskDao.updateByPrimaryKeySelective(faceTask);
        return result;
    }



}
