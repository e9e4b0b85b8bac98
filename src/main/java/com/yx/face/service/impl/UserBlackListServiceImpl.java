/*
 * Lists and removes blacklist entries. Listing validates an optional phone filter, passes the
 * current admin and the search to the mapper under PageHelper paging, and masks phone and ID
 * numbers in the returned page. Removal checks ownership, then for every device of the entry's
 * owner writes a request log and asks the device service to delete the user. On failure it hands
 * the call to AsyncTriggerRetryImpl, and the blacklist row is deleted after the loop.
 */
package com.yx.face.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.JsonUtils;
import com.yx.face.boot.uitls.SMSOrIdCardUtils;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.dao.FaceTaskDao;
import com.yx.face.dao.UserBlackListDao;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.entity.UserBlackList;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.UserBlackListVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.UserBlackListService;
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

@Service
public class UserBlackListServiceImpl implements UserBlackListService {

    private static final Logger log = LoggerFactory.getLogger(UserBlackListServiceImpl.class);

    @Resource
    private UserBlackListDao userBlackListDao;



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




    @Override
    public PageInfo<UserBlackListVO> getPageList(RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch data = dto.getData();

        // A null or empty phone skips this check; any other value must pass isMobile, so partial
        // numbers are rejected.
        if (data.getPhone() != null && !"".equals(data.getPhone())) {
            if (!SMSOrIdCardUtils.isMobile(data.getPhone())) {
                throw new ServiceException("手机号查询时须填写完整");
            }
        }

        AdminVO adminVo = this.adminService.getInfo();
        Map<String,Object> map = new HashMap<>();
        map.put("adminVo",adminVo);
        map.put("uws",dto.getData());

        // Paging binds to the next query on this thread, which must be selectListBySearch.
        PageHelper.startPage(dto.getPageNum(), dto.getPageSize());
        List<UserBlackListVO> list = this.userBlackListDao.selectListBySearch(map);
        // Masking runs on the returned objects after the query, so only this response changes;
        // blank values are left as they are.
        for (UserBlackListVO userBlackListVO : list) {
            if (StringUtils.isNotBlank(userBlackListVO.getPhone())){
                userBlackListVO.setPhone(SMSOrIdCardUtils.hidePhone(userBlackListVO.getPhone()));
            }
            if (StringUtils.isNotBlank(userBlackListVO.getIdNumber())){
                userBlackListVO.setIdNumber(SMSOrIdCardUtils.hideIdNumber(userBlackListVO.getIdNumber()));
            }
        }
        return new PageInfo<>(list);
    }

    @Override
    public Integer delete(Integer id,Integer adminId) throws Exception {
        UserBlackList userBlackList = this.userBlackListDao.selectByPrimaryKey(id);
        // The entry must exist, and a caller whose type is not 1 must be its owner; both failures
        // give the same not-found message.
        if (userBlackList == null || (this.adminService.getInfo().getType() != 1 && !adminId.equals(userBlackList.getAdminId()))) {
            throw new ServiceException("该数据已不存在，请刷新页面再试哦~");
        }
        // Devices are found by the entry's owner, not the caller, and an owner with none aborts
        // before anything is deleted.
        List<String> deviceSns = this.faceDeviceDao.selectList(userBlackList.getAdminId());
        if (deviceSns.isEmpty()) {
            throw new ServiceException("该设备不存在或离线，请刷新页面再试哦~");
        }
        // The user id is looked up once and sent as pin to every device.
        Long userId = this.userBlackListDao.getUserId(id,userBlackList.getAdminId());
        for (String sn : deviceSns) {
            Map<String, Object> params = Maps.newHashMap();
            Date now = new Date();
            List<Map<String, Object>> data = new ArrayList<>();
            Map<String, Object> userMap = Maps.newHashMap();
            userMap.put("pin", userId);
            data.add(userMap);
            List<Long> userIds = new ArrayList<>();
            userIds.add(userId);
            params.put("Data", data);
            params.put("SN", sn);

            // The log row is written with status 0 before the device call, and its id, read after
            // the insert, goes out as taskId.
            FaceRequestLog requestLog = new FaceRequestLog();
            requestLog.setName("删除人员人脸信息");
            requestLog.setContext("/delUser");
            requestLog.setParams(JsonUtils.toJson(params));
            requestLog.setStatus(0);
            requestLog.setUsedTime(0L);
            requestLog.setUpdateTime(now);
            requestLog.setCreateTime(now);
            this.faceRequestLogDao.insertSelective(requestLog);
            params.put("taskId", requestLog.getId());
            // Each device has its own try, so one failure still lets the loop reach the rest; a
            // null result also lands in the catch and is retried.
            try {
                Map<String, Object> result = tbDeviceFaceService.delUser(params);
                // Only that exact msg counts as success and marks the face task for this SN; any
                // other reply is queued for retry.
                if (!StringUtils.equals("命令下发成功", (String) result.get("msg"))) {
                    this.asyncTriggerRetryImpl.delUserRetry(params);
                }else {
                    this.faceTaskDao.updateFaceTaskStatus(sn,userIds);
                }
                log.info("删除结果={}", result);
            } catch (Exception e) {
                this.asyncTriggerRetryImpl.delUserRetry(params);
                log.info("删除人脸异常 {}", e.getMessage());
            }
        }
        // The entry is removed whatever each device returned, and the method returns 1 whenever it
        // gets this far.
        this.userBlackListDao.deleteByPrimaryKey(id);
        return 1;
    }
}
