/*
 * Builds the admin dashboard figures: device counts by online flag, and per-admin daily counts of
 * entry logs by health-code colour, temperature, vaccine and nucleic-acid status, plus contacts
 * seen near red or yellow logs. getAdminData walks the admin ids visible to the current admin and
 * reads each admin's AdminData from Redis under the prefix adminData followed by the id. When that
 * entry is missing, from an earlier day or past its effective time, it calls getAdminDataByAdminId
 * to rebuild or extend it. That method writes its result back to Redis with a one-minute lifetime,
 * and getFaceServerLogSearch supplies the today-only window used when extending.
 */
package com.yx.face.service.impl;

import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.dao.AdminDataShowDao;
import com.yx.face.dao.FaceLogDao;
import com.yx.face.model.entity.AdminData;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.search.FaceServerLogSearch;
import com.yx.face.model.vo.AdminDataVO;
import com.yx.face.model.vo.AdminDeviceVO;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.FaceLogVO;
import com.yx.face.service.AdminDataShowService;
import com.yx.face.service.AdminService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdminDataShowServiceImpl implements AdminDataShowService {

    private static final Logger log = LoggerFactory.getLogger(AdminDataShowServiceImpl.class);
    @Resource
    private AdminDataShowDao adminDataShowDao;
    @Resource
    private FaceLogDao faceLogDao;
    @Autowired
    private AdminService adminService;
    @Autowired
    private RedisUtil redisUtil;

    /**
     * Key prefix for cached AdminData, with the admin id appended; for example, admin 7 is cached
     * under adminData7.
     */
    private String RName = "adminData";

    @Override
    public AdminDeviceVO getDeviceNumber() {
        Integer deviceAllNum = 0;
        Integer deviceOnlineNum = 0;
        Integer deviceOfflineNum = 0;
        AdminVO adminVO = adminService.getInfo();
        Map<String,Object> maps = new HashMap<>();
        maps.put("adminVO",adminVO);
        List<FaceDevice> list = adminDataShowDao.getDeviceNumber(maps);
        if (!list.isEmpty()){
            deviceAllNum = list.size();
            for (FaceDevice faceDevice : list){
                if (faceDevice.getOnline().intValue() == 1){
                    deviceOnlineNum++;
                }
            }
        }
        // Offline is derived rather than counted: 10 devices with 7 online give 3 offline.
        deviceOfflineNum = deviceAllNum - deviceOnlineNum;

        AdminDeviceVO adminDeviceVO = new AdminDeviceVO();
        adminDeviceVO.setDeviceAllNum(deviceAllNum);
        adminDeviceVO.setDeviceOnlineNum(deviceOnlineNum);
        adminDeviceVO.setDeviceOfflineNum(deviceOfflineNum);

        return adminDeviceVO;
    }

    @Override
    public AdminDataVO getAdminData() {

        AdminDataVO adminDataVO = new AdminDataVO();
        AdminVO adminVO = adminService.getInfo();
        Integer totalNum = 0;//总数
        Integer todayNum = 0;//今日测量
        Integer redNum = 0;//未登记红码
        Integer yellowNum = 0;//未登记黄码
        Integer greenNum = 0;//未登记绿码
        Integer notKnowNum = 0;//未登记未知
        Integer twExceptionNum = 0;//体温异常
        Integer twNormal = 0;//体温正常
        Integer contactRedNum = 0;//接触人员红码
        Integer contactYellowNum = 0;//接触人员黄码
        Integer exceptionNum = 0;
        Integer inoculationNum = 0;//接种记录
        Integer noInoculationNum = 0;//未接种记录
        Integer nucleicNum = 0;//核酸记录
        Map<String , Object> maps = new HashMap<>();
        maps.put("adminVO",adminVO);
        List<Integer> adminList = adminDataShowDao.getAdminList(maps);//当前权限下拥有的所有管理员id列表
        Date date = new Date();
        SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
        for (Integer adminId : adminList){
            // Cached stats per admin are reused while fresh; a missing entry or one made on an
            // earlier day triggers a full count and an expired one an incremental update from the
            // cached values.
            AdminData adminData = (AdminData)redisUtil.get(RName+adminId);
            // Comparing formatted yyyy-MM-dd strings tests for the same local calendar day; an
            // entry made at 23:59 becomes stale one minute later, at midnight.
            if (adminData == null || !sdfToday.format(adminData.getTime()).equals(sdfToday.format(date))){
                adminData = this.getAdminDataByAdminId(adminId,null);
            }else {
                Date effectiveTime = adminData.getEffectiveTime();
                // A same-day entry still within its lifetime is used as is, with no database
                // query.
                if (effectiveTime.getTime() < date.getTime()){
                    adminData = this.getAdminDataByAdminId(adminId,adminData);
                }
            }
            // Each addition unboxes a cached Integer, so every count field of the AdminData must
            // be non-null here.
            totalNum = totalNum +adminData.getTotalNum();
            todayNum = todayNum + adminData.getTodayNum();
            redNum = redNum + adminData.getRedNum();
            yellowNum = yellowNum + adminData.getYellowNum();
            greenNum = greenNum + adminData.getGreenNum();
            notKnowNum = notKnowNum + adminData.getNotKnowNum();
            twExceptionNum = twExceptionNum +adminData.getTwExceptionNum();
            twNormal = twNormal +adminData.getTwNormal();
            contactRedNum = contactRedNum + adminData.getContactRedNum();
            contactYellowNum = contactYellowNum + adminData.getContactYellowNum();
            exceptionNum = exceptionNum + adminData.getExceptionNum();
            inoculationNum = inoculationNum + adminData.getInoculationNum();
            noInoculationNum = noInoculationNum + adminData.getNoInoculationNum();
            nucleicNum = nucleicNum + adminData.getNucleicNum();
        }
        adminDataVO.setTotalNum(totalNum);
        adminDataVO.setTodayNum(todayNum);
        adminDataVO.setRedNum(redNum);
        adminDataVO.setYellowNum(yellowNum);
        adminDataVO.setGreenNum(greenNum);
        adminDataVO.setNotKnowNum(notKnowNum);
        adminDataVO.setTwExceptionNum(twExceptionNum);
        adminDataVO.setTwNormal(twNormal);
        adminDataVO.setContactRedNum(contactRedNum);
        adminDataVO.setContactYellowNum(contactYellowNum);
        adminDataVO.setExceptionNum(exceptionNum);
        adminDataVO.setInoculationNum(inoculationNum);
        adminDataVO.setNoInoculationNum(noInoculationNum);
        adminDataVO.setNucleicNum(nucleicNum);
        return adminDataVO;
    }
    //根据管理员id获取管理员管理区域内数据
    private AdminData getAdminDataByAdminId(Integer adminId,AdminData adminData){
        AdminVO adminVO = adminService.getInfo(adminId);
        Integer totalNum = 0;//总数
        Integer todayNum = 0;//今日测量
        Integer redNum = 0;//未登记红码
        Integer yellowNum = 0;//未登记黄码
        Integer greenNum = 0;//未登记绿码
        Integer notKnowNum = 0;//未登记未知
        Integer twExceptionNum = 0;//体温异常
        Integer twNormal = 0;//体温正常
        Integer exceptionNum = 0;
        Integer inoculationNum = 0;//接种记录
        Integer noInoculationNum = 0;//未接种记录
        Integer nucleicNum = 0;//核酸记录
        Integer biggerNum = 0;//上次缓存结束时id，初始值为0
        List<FaceLogVO> faceLogs = new ArrayList<>();//出入记录列表
        FaceServerLogSearch data = null;//出入记录查询条件

        Map<String,Object> map = new HashMap<>();
        // The getFaceLogs query receives the scope under the key adminVo, which differs in case
        // from the adminVO key used by the other queries in this class.
        map.put("adminVo",adminVO);
        if (adminData != null){
            totalNum = adminData.getTotalNum();
            todayNum = adminData.getTodayNum();
            redNum = adminData.getRedNum();
            yellowNum = adminData.getYellowNum();
            greenNum = adminData.getGreenNum();
            notKnowNum = adminData.getNotKnowNum();
            twExceptionNum = adminData.getTwExceptionNum();
            twNormal = adminData.getTwNormal();
            exceptionNum = adminData.getExceptionNum();
            inoculationNum = adminData.getInoculationNum();
            noInoculationNum = adminData.getNoInoculationNum();
            nucleicNum = adminData.getNucleicNum();
            biggerNum = adminData.getBiggerNum();
            // biggerNum is put in the query map only on the incremental path, so a full count is
            // never restricted by an earlier log id.
            map.put("biggerNum",biggerNum);
            data = this.getFaceServerLogSearch();
        }else {
            // A fresh FaceServerLogSearch gets no start or end time here, so the full count is not
            // limited to today.
            data = new FaceServerLogSearch();
            adminData = new AdminData();
        }
        map.put("query",data);
        faceLogs = faceLogDao.getFaceLogs(map);
        log.info("【facelogs长度】：{}",faceLogs.size());
        // totalNum grows by every fetched log, whereas the other counters grow only for logs
        // created after today's midnight.
        totalNum  = totalNum + faceLogs.size();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        long todayStart = 0;
        try {
            // Formatting and reparsing with a date-only pattern yields today's local midnight in
            // milliseconds; if parsing failed, todayStart stays 0 and every log would count as today.
            todayStart = sdfToday.parse(sdfToday.format(date)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The sets kept in the cached entry collapse duplicate contact ids found in several
        // overlapping windows, in this run or an earlier one of the same day.
        LinkedHashSet<Long> red = adminData.getContactRedIds();
        LinkedHashSet<Long> yellow = adminData.getContactYellowIds();

        for (FaceLogVO faceLog : faceLogs){
            // Tracks the highest fetched log id as the resume point for the next run; logs 101,
            // 105 and 103 leave biggerNum at 105.
            if (faceLog.getLogId() > biggerNum){
                biggerNum = faceLog.getLogId().intValue();
            }
            // The comparison is strict, so a log stamped exactly at midnight is not counted as
            // today.
            if (faceLog.getCreateTime().getTime() > todayStart){//若该出入记录创建时间大于今日零点
                todayNum++;
                // A log with a null jkmStatus counts as unknown, one with a null twStatus as normal.
                if ("10".equals(faceLog.getJkmStatus())){//若健康码状态为红码
                    redNum++;
                    long createTime = faceLog.getCreateTime().getTime();
                    // Window is five minutes (300000 ms) either side of the red log, in the same
                    // local time as create_time is stored; e.g. a log at 10:00 gives 09:55 to 10:05.
                    String startTime = sdf.format(new Date(createTime - 300000));
                    String endTime = sdf.format(new Date(createTime + 300000));
                    // The DAO receives the window, the red log's device serial and the log's own
                    // id, and returns contact ids. Each red log costs one extra query.
                    List<Long> contactIds = adminDataShowDao.getCountByTimeAndSn(startTime, endTime,faceLog.getDeviceSn(),faceLog.getLogId());
                    for (Long contactId : contactIds){
                        red.add(contactId);
                    }
                }else if ("01".equals(faceLog.getJkmStatus())){//若健康码状态为黄码
                    yellowNum++;
                    long createTime = faceLog.getCreateTime().getTime();
                    // Yellow logs use the same ten-minute window on the same device, but feed the
                    // yellow set.
                    String startTime = sdf.format(new Date(createTime - 300000));
                    String endTime = sdf.format(new Date(createTime + 300000));
                    List<Long> contactIds = adminDataShowDao.getCountByTimeAndSn(startTime, endTime,faceLog.getDeviceSn(),faceLog.getLogId());
                    for (Long contactId : contactIds){
                        yellow.add(contactId);
                    }
                }else if("00".equals(faceLog.getJkmStatus())){
                    greenNum++;
                }else {
                    notKnowNum++;
                }
                if ("1".equals(faceLog.getTwStatus())){//体温状态异常
                    twExceptionNum++;
                }else{
                    twNormal++;
                }
                // A non-empty ymStatus counts as inoculated, and null or empty counts as not
                // inoculated. Together these two grow by exactly as much as todayNum.
                if (faceLog.getYmStatus() != null && !faceLog.getYmStatus().equals("")){//疫苗记录
                    inoculationNum++;
                }else {
                    noInoculationNum++;
                }
                // Nucleic-acid records have no matching negative counter; a log without hsStatus
                // is simply not counted.
                if (faceLog.getHsStatus() != null && !faceLog.getHsStatus().equals("")){//核酸记录
                    nucleicNum++;
                }
            }
        }

        adminData.setAdminId(adminId);
        adminData.setTotalNum(totalNum);
        adminData.setTodayNum(todayNum);
        adminData.setRedNum(redNum);
        adminData.setYellowNum(yellowNum);
        adminData.setGreenNum(greenNum);
        adminData.setNotKnowNum(notKnowNum);
        adminData.setTwExceptionNum(twExceptionNum);
        adminData.setTwNormal(twNormal);
        // The contact counts are set sizes, not running sums, so they already include ids carried
        // over from the cached entry.
        adminData.setContactRedNum(red.size());//缓存的和这次运算取得的接触人员个数
        adminData.setContactYellowNum(yellow.size());
        // exceptionNum is either carried over from the cache or starts at 0; nothing in the loop
        // changes it.
        adminData.setExceptionNum(exceptionNum);
        adminData.setInoculationNum(inoculationNum);
        adminData.setNoInoculationNum(noInoculationNum);
        adminData.setNucleicNum(nucleicNum);
        // The entry stays fresh for 60000 ms. One made at 10:00:00 is reused until 10:01:00, after
        // which the next dashboard call extends it.
        adminData.setEffectiveTime(new Date(date.getTime()+ 60000));//设置缓存有效时间
        adminData.setTime(date);//设置创建时间
        adminData.setBiggerNum(biggerNum);//设置最大日志id值，下次计算从此id之后开始计算
        // Stores the whole object, including both contact-id sets and the new biggerNum, so the
        // next incremental run continues from it.
        redisUtil.set(RName+adminId,adminData);
        return adminData;
    }
    //设置出入日志查询的默认条件
    private FaceServerLogSearch getFaceServerLogSearch(){
        FaceServerLogSearch data = new FaceServerLogSearch();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        Date zero = calendar.getTime();//当天的零点
        calendar.add(Calendar.DATE,1);
        Date one = calendar.getTime();//第二天的零点
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        data.setStartTime(sdf.format(zero));
        data.setEndTime(sdf.format(one));
        return data;
    }
}
