/*
 * Manages push configuration rows. add and update share one guard: the caller, looked up by
 * userId, must exist and have type 1, and the push account named by dto.getAdminId() must exist.
 * The DTO is then copied into the entity and stamped with that account's nickname and id.
 * updateStatus, getList and delete act on rows by id or filter alone.
 */
package com.yx.face.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.dao.AdminDao;
import com.yx.face.dao.SystemPushConfigDao;
import com.yx.face.model.dto.SystemPushConfigDTO;
import com.yx.face.model.entity.Admin;
import com.yx.face.model.entity.SystemPushConfig;
import com.yx.face.model.vo.SystemPushConfigVO;
import com.yx.face.service.SystemPushConfigService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SystemPushConfigServiceImpl implements SystemPushConfigService {


    @Resource
    private AdminDao adminDao;

    @Resource
    private SystemPushConfigDao systemPushConfigDao;


    @Override
    public Boolean add(SystemPushConfigDTO dto, Integer userId) {
        Admin admin = this.adminDao.selectByPrimaryKey(userId);
        // A missing caller and a caller of any type other than 1 get the same message.
        if (admin == null){
            throw new ServiceException("此账号无权限操作");
        }
        if (admin.getType() != 1){
            throw new ServiceException("此账号无权限操作");
        }
        Admin one = this.adminDao.selectByPrimaryKey(dto.getAdminId());
        if (one == null){
            throw new ServiceException("推送账号不存在");
        }
        Date date = new Date();
        // The JSON round trip copies same-named fields; the lines after overwrite account,
        // accountId and adminId, so adminId ends up holding the caller while the DTO's adminId
        // named the push account.
        SystemPushConfig config = JSONObject.parseObject(JSON.toJSONString(dto), SystemPushConfig.class);
        config.setAccount(one.getNickname());
        config.setAccountId(one.getId());
        config.setAdminId(userId);
        config.setCreateTime(date);
        config.setUpdateTime(date);
        // Clearing id makes the insert take a new key instead of any id the DTO carried.
        config.setId(null);
        this.systemPushConfigDao.insert(config);
        return true;
    }

    @Override
    public Boolean update(SystemPushConfigDTO dto, Integer userId) {
        Admin admin = this.adminDao.selectByPrimaryKey(userId);
        if (admin == null){
            throw new ServiceException("此账号无权限操作");
        }
        if (admin.getType() != 1){
            throw new ServiceException("此账号无权限操作");
        }
        Admin one = this.adminDao.selectByPrimaryKey(dto.getAdminId());
        if (one == null){
            throw new ServiceException("推送账号不存在");
        }
        Date date = new Date();
        SystemPushConfig config = JSONObject.parseObject(JSON.toJSONString(dto), SystemPushConfig.class);
        config.setAccount(one.getNickname());
        config.setAccountId(one.getId());
        config.setAdminId(userId);
        config.setUpdateTime(date);
        // Selective update skips null fields, so createTime and any DTO field left null keep their
        // stored values; the row is chosen by the id copied from the DTO.
        this.systemPushConfigDao.updateByPrimaryKeySelective(config);
        return true;
    }

    @Override
    public Boolean updateStatus(Integer id, Integer status) {
        SystemPushConfig config = new SystemPushConfig();
        config.setId(id);
        // Only id and status are set, so the selective update changes status alone.
        config.setStatus(status);
        this.systemPushConfigDao.updateByPrimaryKeySelective(config);
        return true;
    }

    @Override
    public PageInfo<SystemPushConfigVO> getList(Integer pageNum, Integer pageSize, Integer accountId, Integer status) {
        // startPage applies to the next query run on this thread, so it must stay directly before
        // selectList.
        PageHelper.startPage(pageNum,pageSize);
        return new PageInfo<>(this.systemPushConfigDao.selectList(accountId,status));
    }

    @Override
    public Boolean delete(Integer id) {
        // True only when exactly one row was removed; an unknown id gives false.
        return this.systemPushConfigDao.deleteByPrimaryKey(id) == 1;
    }
}
