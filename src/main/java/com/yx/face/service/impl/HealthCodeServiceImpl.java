/*
 * Persists raw health-code messages as rows stamped with their creation time and returns them page
 * by page through PageHelper.
 */
package com.yx.face.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.dao.HealthCodeDao;
import com.yx.face.model.entity.HealthCode;
import com.yx.face.service.HealthCodeService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HealthCodeServiceImpl implements HealthCodeService {

    @Resource
    private HealthCodeDao healthCodeDao;

    @Override
    public Boolean addMessage(String param) {
        HealthCode healthCode = new HealthCode();
        healthCode.setParams(param);
        healthCode.setCreateTime(new Date());
        // Returns true only when exactly one row was inserted.
        return healthCodeDao.insertSelective(healthCode)==1;
    }

    @Override
    public PageInfo<HealthCode> getHealthCodeList(RestDTO dto) {
        // PageHelper paginates the next query on this thread, so selectAll must follow
        // immediately.
        PageHelper.startPage(dto.getPageNum(), dto.getPageSize());
        List<HealthCode> healthCodeList = healthCodeDao.selectAll();
        return new PageInfo<>(healthCodeList);
    }

}
