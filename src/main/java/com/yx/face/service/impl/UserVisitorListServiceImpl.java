/*
 * Handles an administrator's visitor records: it returns a paged visitor list with personal data
 * masked, and it moves a visitor onto the whitelist or the blacklist. A move deletes the visitor
 * row and then pushes the person's face to every device bound to the visitor's admin. Each push
 * goes through downFaceByTask, which builds the payload, logs the request, records a FacePass,
 * calls the remote device service, queues a retry when the reply is not the success message, and
 * creates or updates a FaceTask that holds the pass end time. addWhite and addBlack throw a
 * ServiceException that lists the failures for each device.
 */
package com.yx.face.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.DateUtils;
import com.yx.face.boot.uitls.JsonUtils;
import com.yx.face.boot.uitls.SMSOrIdCardUtils;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.dao.FaceTaskDao;
import com.yx.face.dao.UserBlackListDao;
import com.yx.face.dao.UserVisitorListDao;
import com.yx.face.dao.UserWhitelistDao;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FacePass;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.entity.FaceTask;
import com.yx.face.model.entity.UserBlackList;
import com.yx.face.model.entity.UserVisitorList;
import com.yx.face.model.entity.UserWhitelist;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.UserVisitorListVO;
import com.yx.face.model.vo.UserWhitelistVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.UserVisitorListService;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: UserVisitorListServiceImpl
 * @Package: com.yx.face.service.impl
 * 访客名单service层
 */
@Service
public class UserVisitorListServiceImpl implements UserVisitorListService {

    /**
     * Used only to record exceptions thrown by the remote face push.
     */
    private static final Logger log = LoggerFactory.getLogger(UserVisitorListServiceImpl.class);

    @Resource
    private UserVisitorListDao userVisitorListDao;

    @Resource
    private AdminService adminService;

    @Resource
    private UserWhitelistDao userWhitelistDao;

    @Resource
    private UserBlackListDao userBlackListDao;

    @Resource
    private FaceDeviceDao faceDeviceDao;

    @Resource
    private FaceRequestLogDao faceRequestLogDao;

    /**
     * Receives the payload and FacePass of any push whose reply is not the success message, so the
     * push can be retried later.
     */
    @Autowired
    private AsyncTriggerRetryImpl asyncTriggerRetryImpl;

    /**
     * Remote client whose downUser call sends the face payload to a device; the reply map carries
     * the outcome under the key msg.
     */
    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;

    @Resource
    private FacePassDao facePassDao;

    @Resource
    private FaceTaskDao faceTaskDao;

    /**
     * 同管理员查询访客列表
     * @param dto
     * @return
     */
    @Override
    public PageInfo<UserVisitorListVO> getPageList(RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch data = dto.getData();
        // A blank phone skips the check, but any other phone must pass the full mobile-number
        // check, so partial numbers are rejected as search terms.
        if (data.getPhone()!=null&&!data.getPhone().equals("")){
            if (!SMSOrIdCardUtils.isMobile(data.getPhone())){
                throw new ServiceException("手机号查询时须填写完整");
            }
        }
        // The current admin's info goes into the query map under adminVo, next to the search
        // criteria under uws.
        AdminVO info = adminService.getInfo();
        Map<String,Object> map = new HashMap<>();
        map.put("adminVo",info);
        map.put("uws",dto.getData());
        // startPage must come directly before the query it pages, because PageHelper applies it
        // only to the next select; the PageInfo built from that list then carries the totals.
        PageHelper.startPage(dto.getPageNum(), dto.getPageSize());
        List<UserVisitorListVO> list = userVisitorListDao.selectListBySearch(map);
        // Masking runs on the rows after paging, so callers only ever see the hidden phone, hidden
        // ID number and trimmed, hidden name.
        for (UserVisitorListVO userVisitorListVO : list) {
            if (StringUtils.isNotBlank(userVisitorListVO.getPhone()))
                userVisitorListVO.setPhone(SMSOrIdCardUtils.hidePhone(userVisitorListVO.getPhone()));
            if (StringUtils.isNotBlank(userVisitorListVO.getIdNumber()))
                userVisitorListVO.setIdNumber(SMSOrIdCardUtils.hideIdNumber(userVisitorListVO.getIdNumber()));
            if (StringUtils.isNotBlank(userVisitorListVO.getName())) {
                userVisitorListVO.setName(SMSOrIdCardUtils.hideName(userVisitorListVO.getName().trim()));
            }
        }
        return new PageInfo<>(list);
    }

    /**
     * 添加到白名单并下发人脸
     * @param id
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer addWhite(Integer id,Integer adminId) throws Exception {
        List<String> msg = new ArrayList<>();
        // If no visitor has this id, the result is null and the getters below throw a
        // NullPointerException.
        UserVisitorList uvl = userVisitorListDao.selectByPrimaryKey(id);
        // Looks for an existing whitelist entry by the visitor's phone within the visitor's own
        // admin; the middle argument is passed as null.
        UserWhitelist byPhoneAndId = userWhitelistDao.getByPhoneAndId(uvl.getPhone(), null, uvl.getAdminId());
        UserWhitelist addWhite = new UserWhitelist();
        addWhite.setAvatar(uvl.getAvatar());
        // When a match exists, only its avatar and update time are overwritten, so its name,
        // status and type stay as they were; otherwise a new entry with status 1 and type 1 is
        // built from the visitor's data.
        if (byPhoneAndId!=null){
            addWhite.setUpdateTime(new Date());
            addWhite.setId(byPhoneAndId.getId());
            userWhitelistDao.updateByPrimaryKeySelective(addWhite);
        }else {
            addWhite.setName(uvl.getName());
            addWhite.setPhone(uvl.getPhone());
            addWhite.setCreateTime(new Date());
            addWhite.setStatus(1);
            addWhite.setType(1);
            addWhite.setAdminId(uvl.getAdminId());
            addWhite.setIdNumber(uvl.getIdNumber());
            userWhitelistDao.insert(addWhite);
        }
        // The visitor row is deleted before devices are checked; if none are bound, the exception
        // below makes the transaction roll back this delete and the whitelist write.
        userVisitorListDao.deleteByPrimaryKey(id);
        List<String> deviceSns = faceDeviceDao.selectList(uvl.getAdminId());
        if (deviceSns.isEmpty()){
            throw new ServiceException("该账号下没绑定设备，添加失败哦~");
        }
        // Every device gets the same window, from ten minutes before now to one year after: a call
        // at 10:00 gives a start of 09:50 today and an end of 10:00 one year later.
        Date now = new Date();
        Date date = DateUtils.addYears(now, 1);
        // Reads the whitelist entry back by the id left on addWhite; the same view object is
        // reused for every device, with only its sn changed.
        UserWhitelistVO one = userVisitorListDao.selectListOne(addWhite.getId());
        for (String s : deviceSns) {
            one.setSn(s);
            Map<String, Object>map =downFaceByTask(one,DateUtils.addMinutes(now, -10),date,2,105);
            // Devices whose reply is not the exact success text are collected, and the loop goes
            // on so that every device is tried.
            if (!StringUtils.equals("命令下发成功",(String) map.get("msg"))){
                msg.add(one.getName()+":下发失败，原因："+(String) map.get("msg"));
            }
        }
        if (msg.isEmpty()){
            return 1;
        }else {
            // The failures are joined by List.toString, so two failures read as [A:…, B:…];
            // throwing them rolls back the database writes made in this transaction.
            throw new ServiceException(msg.toString());
        }
    }

    /**
     * 添加到黑名单并下发人脸
     * @param id
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer addBlack(Integer id,Integer adminId) throws Exception {
        List<String> msg = new ArrayList<>();
        UserVisitorList uvl = userVisitorListDao.selectByPrimaryKey(id);
        UserBlackList userBlackListOne = new UserBlackList();
        userBlackListOne.setAdminId(uvl.getAdminId());
        userBlackListOne.setPhone(uvl.getPhone());
        // The probe carries only the visitor's admin id and phone, which selectOne uses to find an
        // existing blacklist entry.
        UserBlackList userBlackOne = userBlackListDao.selectOne(userBlackListOne);
        UserBlackList userBlackList = new UserBlackList();
        // For an existing entry the avatar written back is its own, so only the update time
        // changes; a new entry copies name, phone, avatar, ID number and admin from the visitor.
        if (userBlackOne!=null){
            userBlackList.setId(userBlackOne.getId());
            userBlackList.setAvatar(userBlackOne.getAvatar());
            userBlackList.setUpdateTime(new Date());
            userBlackListDao.updateByPrimaryKeySelective(userBlackList);
        }else {
            userBlackList.setAvatar(uvl.getAvatar());
            userBlackList.setName(uvl.getName());
            userBlackList.setPhone(uvl.getPhone());
            userBlackList.setCreateTime(new Date());
            userBlackList.setAdminId(uvl.getAdminId());
            userBlackList.setIdNumber(uvl.getIdNumber());
            userBlackListDao.insert(userBlackList);
        }
        userVisitorListDao.deleteByPrimaryKey(id);
        List<String> deviceSns = faceDeviceDao.selectList(uvl.getAdminId());
        if (deviceSns.isEmpty()){
            throw new ServiceException("该账号下没绑定设备，添加失败哦~");
        }
        Date now = new Date();
        // Blacklist entries get a hundred-year window, again starting ten minutes back; type 1 and
        // rightno 101 go into the FacePass and the payload.
        Date date = DateUtils.addYears(now, 100);
        // Unlike addWhite, the view is read from the blacklist table, using the id of the new or
        // existing blacklist entry.
        UserWhitelistVO one = userBlackListDao.selectListOne(userBlackList.getId());
        for (String s : deviceSns) {
            one.setSn(s);
            Map<String, Object>map =downFaceByTask(one,DateUtils.addMinutes(now, -10),date,1,101);
            if (!StringUtils.equals("命令下发成功",(String) map.get("msg"))){
                msg.add(one.getName()+":下发失败，原因："+(String) map.get("msg"));
            }
        }
        if (msg.isEmpty()){
            return 1;
        }else {
            throw new ServiceException(msg.toString());
        }
    }

    /**
     * 下发人脸（需要失效时间）
     *
     * @param whitelistVO
     * @param startTime
     * @param endTime
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @Transactional(rollbackFor = Exception.class)
    public Map<String,Object> downFaceByTask(UserWhitelistVO whitelistVO, Date startTime, Date endTime,Integer type,Integer rightno) throws Exception {
        // Starts empty so that, if the remote call throws, the msg lookup below finds null and the
        // push counts as failed.
        Map<String,Object> result = new HashMap<>();

        Date now = new Date();

        Map<String, Object> params = Maps.newHashMapWithExpectedSize(3);
        List<Map<String, Object>> data = Lists.newArrayListWithExpectedSize(1);
        Map<String, Object> dataItem = Maps.newHashMapWithExpectedSize(8);

        // The device row for this sn must exist, because its sn and id are copied onto the
        // FacePass below.
        FaceDevice faceDeviceBySn = faceDeviceDao.getFaceDeviceBySn(whitelistVO.getSn());
        //组装下发参数
        dataItem.put("pin",whitelistVO.getId());
        dataItem.put("name",whitelistVO.getName());
        dataItem.put("validPeriodStart", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS,startTime));
        dataItem.put("validPeriodEnd", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS,endTime));
        dataItem.put("userType",0);
        dataItem.put("photo",whitelistVO.getAvatar());
        dataItem.put("rightno",rightno);
        dataItem.put("cardid",whitelistVO.getIdNumber());

        // The payload holds the device SN and a Data list with a single person map.
        data.add(dataItem);
        params.put("SN", whitelistVO.getSn());
        params.put("Data", data);
        // The request is logged before sending so that its generated id can serve as the task id;
        // this depends on insertSelective filling in that id.
        FaceRequestLog requestLog = new FaceRequestLog();
        requestLog.setName("下发人脸");
        requestLog.setContext("/downUser");
        requestLog.setParams(JsonUtils.toJson(params));
        requestLog.setStatus(1);
        requestLog.setUsedTime(0L);
        requestLog.setUpdateTime(now);
        requestLog.setCreateTime(now);
        this.faceRequestLogDao.insertSelective(requestLog);

        // taskId is added after the log's params JSON was built, so the logged params leave it
        // out.
        params.put("taskId", requestLog.getId());

        FacePass facePass = new FacePass();
        facePass.setUserId(whitelistVO.getId());
        facePass.setDeviceSn(faceDeviceBySn.getSn());
        facePass.setDeviceId(faceDeviceBySn.getId());
        facePass.setStartTime(startTime);
        facePass.setEndTime(endTime);
        facePass.setAdminId(whitelistVO.getAdminId());
        // The pass is stored as failed from the start, and this method never changes that status
        // after the remote reply.
        facePass.setStatus(2);//0下发中1下发成功2下发失败
        facePass.setType(type);//1到期2继续
        facePass.setTaskId(requestLog.getId().toString());
        facePass.setUpdateTime(now);
        facePass.setCreateTime(now);
        this.facePassDao.insertSelective(facePass);

        // Exceptions from the remote call are logged and swallowed, so the pass, retry and task
        // steps still run.
        try {
            result = tbDeviceFaceService.downUser(params);
        } catch (Exception e) {
            log.info("下发人脸异常 {}", e.getMessage());
        }
        // Any reply other than the exact success message, including the empty map left by an
        // exception, sends the payload and the pass to the async retry.
        if (!StringUtils.equals("命令下发成功", (String) result.get("msg"))) {
            asyncTriggerRetryImpl.send(params, facePass);
        }

        // 如果设备与用户存在下发任务,则更新该任务
        Long faceTaskId = faceTaskDao.getFaceTaskId(whitelistVO.getSn(), whitelistVO.getId());
        FaceTask faceTask = new FaceTask();
        faceTask.setId(faceTaskId);
        faceTask.setTaskTime(facePass.getEndTime());
        faceTask.setStatus(0);
        faceTask.setUpdateTime(now);
        // With no existing task, a new one is inserted with the sn, user and create time; the
        // selective update then runs in both cases, using whatever id faceTask holds.
        if(faceTaskId==null) {
            faceTask.setDeviceSn(whitelistVO.getSn());
            faceTask.setUserId(whitelistVO.getId());
            faceTask.setCreateTime(now);
            faceTaskDao.insertSelective(faceTask);
        }
        this.faceTaskDao.updateByPrimaryKeySelective(faceTask);

        // Returns the remote reply, or the empty map when the call threw; callers read only its
        // msg value.
        return result;
    }
}
