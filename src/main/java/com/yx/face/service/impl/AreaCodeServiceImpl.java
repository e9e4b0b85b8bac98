/*
 * Reads the area-code hierarchy one level at a time. Each child lookup first loads the parent
 * record by id and checks its type code against the expected level: 0 for province, 1 for city and
 * 2 for district. Only then does it return the records under that parent from getAreaList. A
 * missing record or a wrong level raises ServiceException. getById maps a single record to
 * AreaCodeVO.
 */
package com.yx.face.service.impl;

import com.yx.face.boot.restful.ServiceException;
import com.yx.face.dao.AreaCodeDao;
import com.yx.face.dao.PoliceStationDao;
import com.yx.face.model.entity.AreaCode;
import com.yx.face.model.vo.AreaCodeVO;
import com.yx.face.model.vo.AreaCodeVOList;
import com.yx.face.service.AreaCodeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AreaCodeServiceImpl implements AreaCodeService {

    @Resource
    private AreaCodeDao areaCodeDao;

    @Resource
    private PoliceStationDao policeStationDao;

    @Override
    public List<AreaCodeVOList> getProvince() {
        return areaCodeDao.getProvince();
    }

    @Override
    public List<AreaCodeVOList> getCity(Integer areaCodeId) {
        AreaCode areaCode = areaCodeDao.selectByPrimaryKey(areaCodeId);
        if (areaCode == null){
            throw new ServiceException("主键查询到的省份信息为空");
        }
        // For example, passing a city id (type 1) here throws, because cities can only be listed
        // under a type 0 record; getArea and getStreet make the same check against 1 and 2.
        if (areaCode.getType() != 0){
            throw new ServiceException("这不是省份的主键");
        }
        // getAreaList is shared by all three level lookups, so the preceding type check is the
        // only thing that distinguishes these methods.
        return areaCodeDao.getAreaList(areaCodeId);
    }

    @Override
    public List<AreaCodeVOList> getArea(Integer areaCodeId) {
        AreaCode areaCode = areaCodeDao.selectByPrimaryKey(areaCodeId);
        if (areaCode == null){
            throw new ServiceException("主键查询到的城市信息为空");
        }
        if (areaCode.getType() != 1){
            throw new ServiceException("这不是城市的主键");
        }
        return areaCodeDao.getAreaList(areaCodeId);
    }

    @Override
    public List<AreaCodeVOList> getStreet(Integer areaCodeId) {
        AreaCode areaCode = areaCodeDao.selectByPrimaryKey(areaCodeId);
        if (areaCode == null){
            throw new ServiceException("主键查询到的区县信息为空");
        }
        if (areaCode.getType() != 2){
            throw new ServiceException("这不是区县的主键");
        }
        return areaCodeDao.getAreaList(areaCodeId);
    }

    @Override
    public AreaCodeVO getById(Integer areaCodeId) {
        AreaCode areaCode = areaCodeDao.selectByPrimaryKey(areaCodeId);
        if (areaCode == null){
            throw new ServiceException("地址编码错误，没有找到相关信息");
        }else {
            // Copies id, name, code, superCode and type one field at a time; no other AreaCode
            // fields reach the VO.
            AreaCodeVO areaCodeVO = new AreaCodeVO();
            areaCodeVO.setId(areaCode.getId());
            areaCodeVO.setName(areaCode.getName());
            areaCodeVO.setCode(areaCode.getCode());
            areaCodeVO.setSuperCode(areaCode.getSuperCode());
            areaCodeVO.setType(areaCode.getType());
            return areaCodeVO;
        }
    }
}
