/*
 * Looks up police stations. An area id is first resolved to its area code record, and stations are
 * then listed by that code; a single station can also be fetched directly by its station code.
 */
package com.yx.face.service.impl;

import com.yx.face.boot.restful.ServiceException;
import com.yx.face.dao.AreaCodeDao;
import com.yx.face.dao.PoliceStationDao;
import com.yx.face.model.entity.AreaCode;
import com.yx.face.model.entity.PoliceStation;
import com.yx.face.model.vo.PoliceStationVO;
import com.yx.face.service.PoliceStationService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PoliceStationServiceImpl implements PoliceStationService {


    @Resource
    private PoliceStationDao policeStationDao;

    @Resource
    private AreaCodeDao areaCodeDao;

    @Override
    public List<PoliceStationVO> getList(Integer areaCodeId) {
        // An id with no matching area row stops here with a ServiceException, so the station query
        // never runs with a null code.
        AreaCode areaCode = areaCodeDao.selectByPrimaryKey(areaCodeId);
        if (areaCode == null){
            throw new ServiceException("areaCodeId不存在");
        }
        return policeStationDao.getList(areaCode.getCode());
    }

    @Override
    public PoliceStation getByPoliceStation(String policeStationCode) {
        return policeStationDao.getByPoliceStation(policeStationCode);
    }
}
