/*
 * Manages face-recognition devices, their pass and access-log records, and per-admin logo images,
 * and pushes commands to devices through a remote client or a direct HTTP call. Most reads build a
 * parameter map holding the current admin from AdminService, so the DAO queries can scope results
 * to that account; paged reads call PageHelper.startPage just before the DAO query. Listings mask
 * phone numbers, names and ID numbers before returning. Device commands (delete faces, reboot,
 * logo push, face download retry) build an SN list or value, a taskId and a Data payload, and read
 * the reply to decide success.
 */
package com.yx.face.service.impl;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.FileUploadUtil;
import com.yx.face.boot.uitls.IDCardEncryptionUtil;
import com.yx.face.boot.uitls.OkHttpUtils;
import com.yx.face.boot.uitls.SMSOrIdCardUtils;
import com.yx.face.dao.FaceDeviceDao;
import com.yx.face.dao.FaceDeviceLogoDao;
import com.yx.face.dao.FaceLogDao;
import com.yx.face.dao.FacePassDao;
import com.yx.face.dao.FaceRequestLogDao;
import com.yx.face.model.dto.FaceDeviceDTO;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FaceDeviceLogo;
import com.yx.face.model.entity.FaceRequestLog;
import com.yx.face.model.excel.FaceLogVoExcel;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.search.FaceDeviceSearch;
import com.yx.face.model.search.FaceServerLogSearch;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.FaceDeviceVO;
import com.yx.face.model.vo.FaceLogVO;
import com.yx.face.model.vo.FacePassVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.FaceService;
import com.yx.face.service.feign.TBDeviceFaceService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import lombok.SneakyThrows;
import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FaceServiceImpl implements FaceService {

    private static final Logger log = LoggerFactory.getLogger(FaceServiceImpl.class);

    /**
     * Base address of the device command service; issuedAll appends "/Face/sendControl" to it for
     * its direct HTTP post.
     */
    @Value("${face.service.tb}")
    private String ip;

    @Resource
    private FacePassDao facePassDao;
    @Resource
    private FaceDeviceDao faceDeviceDao;
    @Resource
    private FaceLogDao faceLogDao;
    @Resource
    private FaceRequestLogDao faceRequestLogDao;
    /**
     * Remote client for device commands; delUser, sendControl and downUser on it are used by
     * deleteDevice, doReboot and triggerRetry.
     */
    @Autowired
    private TBDeviceFaceService tbDeviceFaceService;
    @Autowired
    private AdminService adminService;

    @Resource
    private FaceDeviceLogoDao faceDeviceLogoDao;

    @Override
    public Boolean authFaceDevice(Integer deviceId) {
        // Loaded only to reject unknown ids; the update below uses a fresh entity instead.
        FaceDevice faceDevice = faceDeviceDao.selectByPrimaryKey(deviceId);
        if (faceDevice == null) {
            throw new ServiceException("无此设备");
        }
        // A new entity carrying only id, auth and update time makes the selective update write
        // just those columns, leaving the rest of the row as stored.
        faceDevice = new FaceDevice();
        faceDevice.setId(deviceId);
        faceDevice.setAuth(1);
        faceDevice.setUpdateTime(new Date());
        // Returns true only when exactly one row changed.
        int count = faceDeviceDao.updateByPrimaryKeySelective(faceDevice);
        return count == 1;
    }

    @Override
    public Boolean stopFaceDevice(Integer deviceId) {
        FaceDevice faceDevice = faceDeviceDao.selectByPrimaryKey(deviceId);
        if (faceDevice == null) {
            throw new ServiceException("无此设备");
        }
        // Same pattern as authFaceDevice, but sets auth to 0; a device with auth 0 is skipped by
        // issuedAll.
        faceDevice = new FaceDevice();
        faceDevice.setId(deviceId);
        faceDevice.setAuth(0);
        faceDevice.setUpdateTime(new Date());
        int count = faceDeviceDao.updateByPrimaryKeySelective(faceDevice);
        return count == 1;
    }

    @Override
    public Boolean addFaceDevice(FaceDeviceDTO faceDeviceDTO) {
        // The SN decides between rebinding an existing device and inserting a new one.
        FaceDevice faceDevice = faceDeviceDao.getFaceDeviceBySn(faceDeviceDTO.getSn());
        if (faceDevice != null) {
            // An existing device can be claimed when its adminId is 0 or already equals the
            // requesting admin; any other owner is rejected. On this path only name, enable and
            // adminId are replaced, and pass and remark keep their stored values.
            if (faceDevice.getAdminId().equals(0) || faceDevice.getAdminId().equals(faceDeviceDTO.getAdminId())) {
                faceDevice.setName(faceDeviceDTO.getName());
                faceDevice.setEnable(faceDeviceDTO.getEnable());
                faceDevice.setAdminId(faceDeviceDTO.getAdminId());
                // Updates the loaded entity, so every non-null field it carries is written back,
                // not just the three set above.
                int i = faceDeviceDao.updateByPrimaryKeySelective(faceDevice);

                return i == 1;
            } else {
                throw new ServiceException("该设备也绑定别的账号");
            }
        } else {
            AdminVO admin = adminService.getInfo(faceDeviceDTO.getAdminId());
            // New devices may only be bound to an admin whose type is 5; others are refused before
            // anything is inserted.
            if (admin.getType().byteValue() != 5) {

                throw new ServiceException("不能将设备添加到区级以外的账号上");
            } else {
                faceDevice = new FaceDevice();
                faceDevice.setSn(faceDeviceDTO.getSn());
                faceDevice.setName(faceDeviceDTO.getName());
                faceDevice.setEnable(faceDeviceDTO.getEnable());
                faceDevice.setAdminId(faceDeviceDTO.getAdminId());
                faceDevice.setPass(faceDeviceDTO.getPass());
                faceDevice.setRemark(faceDeviceDTO.getRemark());
                // Create and update times share one timestamp so a new row starts with equal
                // values.
                java.util.Date now = new java.util.Date();
                faceDevice.setUpdateTime(now);
                faceDevice.setCreateTime(now);
                int i = faceDeviceDao.insertSelective(faceDevice);
                return i == 1;
            }
        }
    }

    @Override
    public Boolean modifyFaceDevice(FaceDeviceDTO faceDeviceDTO) {
        FaceDevice faceDevice = faceDeviceDao.selectByPrimaryKey(faceDeviceDTO.getDeviceId());
        if (faceDevice == null) {
            throw new ServiceException("没有发现该设备");
        } else {

            // The SN check runs only when a new SN is sent; a null SN is also left null on the
            // entity below, so the selective update keeps the stored one.
            if (faceDeviceDTO.getSn() != null) {
                // 要修改他的设备号,需要校验sn是否被人使用
                faceDevice = faceDeviceDao.getFaceDeviceBySn(faceDeviceDTO.getSn());
                // 不等于空,说明已经有人用了
                if (faceDevice != null) {
                    // An SN already used by a different device id is a duplicate and stops the
                    // update.
                    if (!faceDevice.getId().equals(faceDeviceDTO.getDeviceId())) {
                        // 两个id不相等的情况下,出现了sn的重复情况,这样就会更改报错
                        throw new ServiceException("也存在该设备");
                    } else {
                        // The empty branch means the owner check passed: the row is unowned (0) or
                        // belongs to the DTO's admin.
                        if (faceDevice.getAdminId().equals(0) || faceDevice.getAdminId().equals(faceDeviceDTO.getAdminId())) {
                        } else {
                            throw new ServiceException("该设备也绑定别的账号");
                        }

                    }
                }
            }
            // Rebuilt from the DTO without adminId, so this method never changes the owner; null
            // DTO fields are skipped by the selective update.
            faceDevice = new FaceDevice();
            faceDevice.setId(faceDeviceDTO.getDeviceId());
            faceDevice.setSn(faceDeviceDTO.getSn());
            faceDevice.setName(faceDeviceDTO.getName());
            faceDevice.setEnable(faceDeviceDTO.getEnable());
            faceDevice.setPass(faceDeviceDTO.getPass());
            faceDevice.setRemark(faceDeviceDTO.getRemark());
            faceDevice.setUpdateTime(new Date());
            int count = faceDeviceDao.updateByPrimaryKeySelective(faceDevice);
            return count == 1;
        }
    }

    @Override
    public Boolean deleteDevice(Integer deviceId) {
        // 删除设备以及删除人脸库
        FaceDevice faceDevice = faceDeviceDao.selectByPrimaryKey(deviceId);
        if (faceDevice == null) {
            throw new ServiceException("无此数据");
        }

        // 记录异步请求任务
        FaceRequestLog faceRequestLog = new FaceRequestLog();
        // A request-log row is written first, so the delete command has a taskId to report
        // against.
        faceRequestLog.setName("删除人员人脸信息");

        faceRequestLog.setContext("/delUser");

        faceRequestLog.setParams("");
        faceRequestLog.setStatus(0);
        faceRequestLog.setUsedTime(0L);
        java.util.Date now = new java.util.Date();
        faceRequestLog.setUpdateTime(now);
        faceRequestLog.setCreateTime(now);
        // Inserted before the map is built because faceRequestLog.getId() is read afterwards as
        // the taskId.
        faceRequestLogDao.insertSelective(faceRequestLog);
        // 删除设备
        faceDeviceDao.deleteByPrimaryKey(deviceId);

        Map<String, Object> map = Maps.newHashMap();
        // Payload for the remote face delete: the device SN, the task id and "all" as Data.
        map.put("SN", faceDevice.getSn());
        map.put("taskId", faceRequestLog.getId());
        map.put("Data", "all");

        // The device row is already deleted before this call; a remote failure is only logged and
        // the method still returns true.
        try {
            tbDeviceFaceService.delUser(map);
        } catch (Exception e) {
            log.info("删除人脸异常 {}", e.getMessage());
        }
        return true;
    }

    /**
     * 分页查询设备列表
     *
     * @param restDTO 查询条件
     */
    @Override
    public PageInfo<FaceDeviceVO> getFaceDevices(RestDTO<FaceDeviceSearch> restDTO) {
        // Search criteria and the current admin go into one map for the mapper.
        FaceDeviceSearch faceDeviceSearch = restDTO.getData();
        AdminVO info = adminService.getInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        map.put("fde", faceDeviceSearch);
        // 查询列表
        PageHelper.startPage(restDTO.getPageNum(), restDTO.getPageSize());
        List<FaceDeviceVO> faceDevices = faceDeviceDao.getFaceDevices(map);
        return new PageInfo<>(faceDevices);
    }

    /**
     * 查询所有通行证
     */
    @Override
    public PageInfo<FacePassVO> getFacePasses(RestDTO<QueryUser> restDTO) {

        AdminVO info = adminService.getInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        map.put("query", restDTO.getData());
        // 查询列表
        PageHelper.startPage(restDTO.getPageNum(), restDTO.getPageSize());
        List<FacePassVO> facePasses = facePassDao.getFacePasses(map);


        // 脱敏
        for (int i = 0; i < facePasses.size(); i++) {
            // 手机号不为空
            if (facePasses.get(i).getPhone() != null) {
                String s = SMSOrIdCardUtils.hidePhone(facePasses.get(i).getPhone());
                facePasses.get(i).setPhone(s);
            }
            // 姓名不为空
            if (facePasses.get(i).getUsername() != null) {
                String s = SMSOrIdCardUtils.hideName(facePasses.get(i).getUsername());
                facePasses.get(i).setUsername(s);
            }
        }
        return new PageInfo<>(facePasses);
    }

    /**
     * 查询所有相关日志
     */
    @Override
    public PageInfo<FaceLogVO> getFaceLogs(RestDTO<FaceServerLogSearch> restDTO) {

        // 查询列表
        FaceServerLogSearch query = restDTO.getData();
        AdminVO info = adminService.getInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        map.put("query", query);
        PageHelper.startPage(restDTO.getPageNum(), restDTO.getPageSize());
        List<FaceLogVO> faceLogs = faceLogDao.getFaceLogs(map);

        // Each row is masked and reshaped in place; the PageInfo keeps the paging totals from the
        // query.
        for (FaceLogVO faceLogVO : faceLogs) {

            // 手机号不为空
            if (faceLogVO.getPhone() != null) {
                String s = SMSOrIdCardUtils.hidePhone(faceLogVO.getPhone());
                faceLogVO.setPhone(s);
            }

            // 身份证号不为空
            if (faceLogVO.getCardid() != null) {
                String s = SMSOrIdCardUtils.hideIdNumber(faceLogVO.getCardid());
                faceLogVO.setCardid(s);
            }

            // 姓名不为空
            if (faceLogVO.getName() != null) {
                // Names are only trimmed here, not masked.
                faceLogVO.setName(faceLogVO.getName().trim());
            }

            // 处理身份证号
            String idStr = faceLogVO.getCardid();

            // Applied after masking, so idEncrypt receives the already masked value, or null when
            // the row had no ID number.
            idStr = IDCardEncryptionUtil.idEncrypt(idStr);

            faceLogVO.setCardid(idStr);

            // 人员信息处理
            if (StringUtils.isNotBlank(faceLogVO.getYmStatus())) {
                // Keeps the second comma-separated field, e.g. "a,b" becomes "b"; a non-blank
                // value therefore has to contain a comma.
                String[] split = faceLogVO.getYmStatus().split(",");
                faceLogVO.setYmStatus(split[1]);
            }

            if (StringUtils.isNotBlank(faceLogVO.getHsStatus())) {
                // Keeps the text before the first semicolon, e.g. "x;y" becomes "x"; a value
                // without a semicolon is kept whole.
                String[] split = faceLogVO.getHsStatus().split(";");
                faceLogVO.setHsStatus(split[0]);
            }
        }


        return new PageInfo<>(faceLogs);
    }


    /**
     * 查询状态
     */
    @Override
    @SneakyThrows
    public Map<String, Object> queryFaceSuccess(String taskId) {
        // No pass for the task id yields only status false; otherwise user fields, pass fields and
        // an adjusted createTime are merged.
        Map<String, Object> facePassByTaskId = facePassDao.getFacePassByTaskId(taskId);

        HashMap<String, Object> map = new HashMap<>();

        if (facePassByTaskId != null) {

            // The userId entry is cast to Long, so the query result must hold it as a Long.
            map = facePassDao.getUserName((Long) facePassByTaskId.get("userId"));

            Calendar cal = Calendar.getInstance();

            // Replacing "T" with a space turns an ISO-style date-time string into the form the
            // yyyy-MM-dd HH:mm:ss pattern parses.
            String s = map.get("createTime").toString().replace("T", " ");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // 时间格式化 + 32 个小时
            Date parse = sdf.parse(s);

            cal.setTime(parse);
            // Adds 32 hours, e.g. a createTime at 10:00 becomes 18:00 on the following day.
            cal.add(Calendar.HOUR_OF_DAY, 32);

            Date time = cal.getTime();

            String format = sdf.format(time);

            // Pass fields are merged over the user fields, then createTime is overwritten with the
            // shifted value.
            map.putAll(facePassByTaskId);
            map.put("createTime", format);

            map.put("status", true);
        } else {
            map.put("status", false);
        }
        return map;
    }

    @Override
    public List<FaceLogVoExcel> getFaceLogsExcel(FaceServerLogSearch vo) {
        List<FaceLogVoExcel> faceLogs = new ArrayList<FaceLogVoExcel>();
        AdminVO info = adminService.getInfo();

        // Export requires isOut equal to 1 on the current admin.
        if (!(info.getIsOut() == 1)) {
            throw new ServiceException("你没有导出的权限");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        map.put("query", vo);
        // 查询列表
        List<FaceLogVO> faceLogVOs = faceLogDao.getFaceLogs(map);

        // 脱敏
        for (int i = 0; i < faceLogVOs.size(); i++) {

            // Masking is applied only when the admin's isHideImportant flag is 1; otherwise phone
            // and ID number are exported in full.
            if (info.getIsHideImportant() == 1) {
                // 手机号不为空
                if (faceLogVOs.get(i).getPhone() != null) {
                    String s = SMSOrIdCardUtils.hidePhone(faceLogVOs.get(i).getPhone());
                    faceLogVOs.get(i).setPhone(s);
                }
                // 身份证号不为空
                if (faceLogVOs.get(i).getCardid() != null) {
                    String s = SMSOrIdCardUtils.hideIdNumber(faceLogVOs.get(i).getCardid());
                    faceLogVOs.get(i).setCardid(s);
                }
                // 姓名不为空
                if (faceLogVOs.get(i).getName() != null) {
                    faceLogVOs.get(i).setName(faceLogVOs.get(i).getName().trim());
                }
            }

            FaceLogVO fv = faceLogVOs.get(i);
            FaceLogVoExcel fle = new FaceLogVoExcel();


            fle.setDeviceSn(fv.getDeviceSn());
            fle.setDeviceName(fv.getDeviceName());
            fle.setName(fv.getName());
            fle.setPhone(fv.getPhone());
            fle.setCardid(fv.getCardid());
            // Health-code values "00", "01" and "10" get their labels; any other non-null value
            // becomes the unknown label, and null leaves the column empty.
            if (fv.getJkmStatus() != null) {
                String jkmStatus = fv.getJkmStatus();
                if (jkmStatus.equals("00")) {
                    fle.setJkmStatus("绿码");
                } else if (jkmStatus.equals("01")) {
                    fle.setJkmStatus("黄码");
                } else if (jkmStatus.equals("10")) {
                    fle.setJkmStatus("红码");
                } else {
                    fle.setJkmStatus("未知");
                }
            }
            if (fv.getTwStatus() != null) {
                String twStatus = fv.getTwStatus();
                // Temperature status "0" and "1" map to normal and abnormal; other values are
                // unknown.
                if (twStatus.equals("0")) {
                    fle.setTwStatus("正常");
                } else if (twStatus.equals("1")) {
                    fle.setTwStatus("异常");
                } else {
                    fle.setTwStatus("未知");
                }
            }
            fle.setExtend3(fv.getExtend3());
            // Unlike the paged listing, hsStatus and ymStatus are exported as stored, without
            // splitting.
            fle.setHsStatus(fv.getHsStatus());
            fle.setXcInfo(fv.getXcInfo());
            fle.setYmStatus(fv.getYmStatus());

            if (fv.getOutType() != null) {
                Integer outType = fv.getOutType();
                // Direction codes: 0 general, 1 entry, 2 exit.
                if (outType == 0) {
                    fle.setOutType("通用");
                } else if (outType == 1) {
                    fle.setOutType("进门");
                } else if (outType == 2) {
                    fle.setOutType("出门");
                } else {
                    fle.setOutType("未知");
                }
            }
            if (fv.getVerifyType() != null) {
                Integer verifyType = fv.getVerifyType();
                // Verification codes 0 to 4 and 6 have labels; 5 and anything else fall to
                // unknown.
                if (verifyType == 0) {
                    fle.setVerifyType("人脸");
                } else if (verifyType == 1) {
                    fle.setVerifyType("卡");
                } else if (verifyType == 2) {
                    fle.setVerifyType("身份证");
                } else if (verifyType == 3) {
                    fle.setVerifyType("二维码");
                } else if (verifyType == 4) {
                    fle.setVerifyType("远程");
                } else if (verifyType == 6) {
                    fle.setVerifyType("IC卡+人脸");
                } else {
                    fle.setVerifyType("未知");
                }
            }
            if (fv.getRightno() != null) {
                Integer rightno = fv.getRightno();
                // Permission codes 101 to 106 each map to a role label, with 106 the administrator
                // and 101 the blacklist.
                if (rightno == 106) {
                    fle.setRightno("管理员");
                } else if (rightno == 105) {
                    fle.setRightno("操作员");
                } else if (rightno == 104) {
                    fle.setRightno("普通员工");
                } else if (rightno == 103) {
                    fle.setRightno("访客");
                } else if (rightno == 102) {
                    fle.setRightno("禁止");
                } else if (rightno == 101) {
                    fle.setRightno("黑名单");
                } else {
                    fle.setRightno("未知");
                }
            }
            fle.setCreateTime(fv.getCreateTime());
            faceLogs.add(fle);
        }
        return faceLogs;
    }

    @Override
    public List<FaceDeviceVO> getFaceDeviceList() {
        // Unpaged list of the devices visible to the current admin.
        AdminVO info = adminService.getInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("adminVo", info);
        return faceDeviceDao.getFaceDeviceList(map);
    }

    /**
     * 上传Logo文件
     *
     * @param file    文件流
     * @param adminId admin_id
     * @return 上传后的文件路径
     */
    @Override
    public String addFaceDeviceLogImg(InputStream file, Integer adminId) {
        BufferedImage img = null;
        String base64Img = null;
        String path = null;
        try {
            // Thumbnailator fits the image within 60x60 while keeping its aspect ratio.
            img = Thumbnails.of(file).size(60, 60).asBufferedImage();

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The thumbnail is encoded as PNG bytes, then Base64 for the upload call.
            ImageIO.write(img, "png", os);

            // 生成base64编码图片
            byte[] bytes = os.toByteArray();
            base64Img = Base64.encode(bytes);
            os.flush();
            os.close();
            // 获取随机文件名称
            String fileName = UUID.randomUUID().toString().concat(".jpg");
            path = FileUploadUtil.uploadLogImgUtil(base64Img, fileName);

            // One logo row per admin: insert when none exists, otherwise point the existing row at
            // the new path.
            FaceDeviceLogo faceDeviceLogo = faceDeviceLogoDao.selectList(adminId);

            if (faceDeviceLogo == null) {
                // 添加路径
                faceDeviceLogo = new FaceDeviceLogo();
                faceDeviceLogo.setLogoImg(path);
                faceDeviceLogo.setAdminId(adminId);
                faceDeviceLogoDao.insert(faceDeviceLogo);

            } else {
                faceDeviceLogo.setLogoImg(path);
                faceDeviceLogoDao.updateByPrimaryKeySelective(faceDeviceLogo);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException("上传失败");
        }

        return path;
    }

    /**
     * @param type     类型
     * @param adminId  账户id
     * @param sn       单台设备sn
     */
    @Override
    public Boolean issuedAll(Integer type, Integer adminId, String sn) {
        // Collects one message per failed device; it is thrown as a single ServiceException at the
        // end when not empty.
        List<String> list = new ArrayList<>();
        // 获取Admin
        AdminVO info = adminService.getInfo();
        if (info == null) {
            list.add("数据匹配失败未找到此账号");
            throw new ServiceException(list.toString());
        }
        // Target devices are filtered by type, optional single SN, the current admin's province
        // and the adminId argument.
        List<FaceDevice> faceDevices = faceDeviceDao.selectSnList(type, sn, info.getProvinceId(), adminId);

        // The logo comes from the current admin's record, not from the adminId argument.
        FaceDeviceLogo faceDeviceLogo = faceDeviceLogoDao.selectList(info.getAdminId());
        if (faceDeviceLogo == null) {
            list.add("LOGO失效下发失败请重新上传下发");
            throw new ServiceException(list.toString());
        }
        // The stored logo path is fetched again; a blank result aborts before any device is
        // contacted.
        String s = FileUploadUtil.downloadFile(faceDeviceLogo.getLogoImg());
        if (StringUtils.isBlank(s)) {
            list.add("LOGO失效下发失败请重新上传下发");
            throw new ServiceException(list.toString());
        }
        for (FaceDevice faceDevice : faceDevices) {
            Integer enable = faceDevice.getEnable();
            Integer online = faceDevice.getOnline();
            Integer auth = faceDevice.getAuth();
            // Devices that are disabled, offline or unauthorised are skipped with a message
            // instead of being sent a command.
            if (enable == 0 || online == 0 || auth == 0) {
                list.add(faceDevice.getSn() + ":离线未授权停用状态LOGO下发失败" + "请检查设备状态");
                continue;
            }

            List<String> stringList = new ArrayList<>();
            stringList.add(faceDevice.getSn());
            JSONObject data = new JSONObject();
            data.put("logo", s);
            JSONObject command = new JSONObject();
            command.put("SN", stringList);
            command.put("type", "downLogo");
            // The device's own id serves as the taskId for its logo command.
            command.put("taskId", faceDevice.getId());
            command.put("Data", data);
            log.info("log下发参数； {}", command);
            // Sent synchronously, one device at a time, to the configured base address.
            String upload = OkHttpUtils.builder().url(ip + "/Face/sendControl").localPost(command.toJSONString()).sync();
            log.info("log下发返回参数；{}", upload);
            JSONObject reply = JSONObject.parseObject(upload);
            String msg = reply.getString("msg");
            // Success is decided only by an exact match on the reply's msg text; any other msg
            // records a failure for that SN.
            if ("命令下发成功".equals(msg)) {
                log.info("logo命令下发成功" + reply);
            } else {
                list.add(faceDevice.getSn() + ":离线未授权停用状态LOGO下发失败" + "请检查设备状态");
            }
        }
        if (!list.isEmpty()) {
            // list.toString() joins the messages as "[sn1:..., sn2:...]", so partial failures
            // still end in an exception even when other devices received the logo.
            throw new ServiceException(list.toString());
        }
        return true;

    }

    @Override
    public String getLogo(Integer adminId) {
        FaceDeviceLogo faceDeviceLogo = faceDeviceLogoDao.selectList(adminId);
        if (faceDeviceLogo == null) {
            faceDeviceLogo = new FaceDeviceLogo();
            faceDeviceLogo.setLogoImg("");
        }
        return faceDeviceLogo.getLogoImg();
    }

    @Override
    public Boolean doReboot(String sn) {
        // 校验sn
        FaceDevice faceDevice = faceDeviceDao.getFaceDeviceBySn(sn);
        if (faceDevice == null) {
            throw new ServiceException("此设备不存在");
        }

        // The command payload lists target SNs, so a single SN is wrapped in a list.
        List<String> strings = new ArrayList<>();
        strings.add(sn);


        Map<String, Object> map = Maps.newHashMap();
        Map<String, Object> parammap = Maps.newHashMap();
        parammap.put("rebootType", "2");
        parammap.put("time", "");
        map.put("SN", strings);
        // The current time in milliseconds serves as the taskId, since no request-log row is
        // created for reboots.
        map.put("taskId", System.currentTimeMillis());
        map.put("type", "reboot");
        map.put("Data", parammap);

        try {
            Map<String, Object> reply = tbDeviceFaceService.sendControl(map);
            log.info("重启设备返回参数；{}", reply);
            // An empty reply or any errCode other than "00" counts as failure.
            if (reply.isEmpty()) {
                throw new ServiceException("设备重启失败请检查是否离线");
            }

            if (!"00".equals(reply.get("errCode"))) {
                throw new ServiceException("设备重启失败请检查是否离线");
            }

        } catch (Exception e) {
            log.info("下发失败 原因 {}", e.getMessage());
            throw new ServiceException("设备重启失败请检查是否离线");
        }


        return true;
    }

    // 最多尝试3次下发人脸数据，设备返回非离线结果时返回true
    public Boolean triggerRetry(Map<String, Object> map) {

        Map<String, Object> reply = new HashMap<>();

        // times counts attempts 1 to 3; the value 6 marks a reply that was not an offline message
        // and ends the loop.
        int times = 1;
        //尝试下发3次
        while (times <= 3) {
            try {
                // Waits 20 seconds before every attempt, including the first, so three attempts
                // take at least 60 seconds.
                Thread.sleep(20000);
                reply = tbDeviceFaceService.downUser(map);
                log.info("下发人脸重试downFace = {} 重试次数 {}", map, times);
                if (reply.get("msg") != null) {
                    String msg = reply.get("msg").toString();
                    // A msg containing the offline text uses up an attempt; any other msg is
                    // treated as delivered.
                    if (msg.contains("不在线")) {
                        times++;
                        continue;
                    } else {
                        times = 6;
                        continue;
                    }
                }
                // A reply without msg counts as a failed attempt, as does an exception below.
                times++;
            } catch (Exception e) {
                times++;
                log.info("下发失败 原因 {}", e.getMessage());
            }
        }

        // Only the sentinel 6 means success; running out of attempts leaves times at 4 and returns
        // false.
        if (times == 6) {
            return true;
        }
        return false;
    }


}
