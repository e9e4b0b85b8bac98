package com.yx.face.service;

import com.yx.face.model.entity.PoliceStation;
import com.yx.face.model.vo.PoliceStationVO;

import java.util.List;

/**
 * Police station tree lookups and a single lookup by name.
 */
public interface PoliceStationService {

    /**
     * 获取公安局跟树形结构
     *
     * @param id
     * @return
     */
    List<PoliceStationVO> getList(Integer id);

    /**
     * 获取identityId对象
     *
     * @param name
     * @return
     */
    PoliceStation getByPoliceStation(String name);
}
