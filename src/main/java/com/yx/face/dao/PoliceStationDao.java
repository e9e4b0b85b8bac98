/*
 * Maps police stations. It lists VOs matching an entered name and fetches one station by its name.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.PoliceStation;
import com.yx.face.model.vo.PoliceStationVO;

import java.util.List;

/**
 * 接口：PoliceStationDao
 */
public interface PoliceStationDao extends TKMapper<PoliceStation> {
    /**
     * 获取派出所列表
     *
     * @param name 输入的派出所名称
     * @return List<PoliceStationVO>
     */
    List<PoliceStationVO> getList(String name);

    /**
     * The single unannotated parameter can be referenced by any name in the mapper XML.
     */
    PoliceStation getByPoliceStation(String policeStation);
}
