package com.yx.face.service;

import com.yx.face.model.vo.AreaCodeVO;
import com.yx.face.model.vo.AreaCodeVOList;

import java.util.List;

/**
 * Area lookups from province down to street; each level is fetched by the id of its parent.
 */
public interface AreaCodeService {

    /**
     * 获取省份
     *
     * @return
     */
    List<AreaCodeVOList> getProvince();

    /**
     * 获取城市
     *
     * @param id
     * @return
     */
    List<AreaCodeVOList> getCity(Integer id);

    /**
     * 获取地区
     *
     * @param id
     * @return
     */
    List<AreaCodeVOList> getArea(Integer id);

    /**
     * 获取街道
     *
     * @param id
     * @return
     */
    List<AreaCodeVOList> getStreet(Integer id);

    /**
     * 获取下一级地址列表
     *
     * @param id
     * @return
     */
    AreaCodeVO getById(Integer id);
}
