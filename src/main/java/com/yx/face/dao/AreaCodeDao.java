package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.AreaCode;
import com.yx.face.model.vo.AreaCodeVO;
import com.yx.face.model.vo.AreaCodeVOList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：AreaCodeDao
 */
public interface AreaCodeDao extends TKMapper<AreaCode> {
    /**
     * 地域列表
     * @param code 地域代码
     * @return List<AreaCodeVO>
     */
    List<AreaCodeVO> getAddress(@Param("code") Integer code);

    /**
     * 获取当前级别的code
     * @param code
     * @return Integer
     */
    Integer getCodeId(@Param("code") Integer code);

    /**
     * 获取当前地区名称
     * @param code
     * @return String
     */
    String getAddressName(@Param("code") Integer code);

    /**
     * 获取树形展开地区名称
     * @param code
     * @return String
     */
    String getAddressAll(@Param("code") Integer code);

    /**
     * 获取树形地区code
     * @param code
     * @return List<Integer>
     */
    List<Integer> getAddressCode(@Param("code") Integer code);

    /**
     * 获取子级地区编码
     * @param code
     * @return Integer
     */
    Integer getSubAddressCode(@Param("code") Integer code);

    /**
     * 获取父级地区编码
     * @param code
     * @return Integer
     */
    Integer getSupAddressCode(@Param("code") Integer code);

    /**
     * Takes no arguments and returns the top-level list.
     */
    List<AreaCodeVOList> getProvince();

    List<AreaCodeVOList> getAreaList(Integer code);

    /**
     * 根据code, 获取包含父节点以及当前的地区列表
     * @param code
     * @return AreaCodeVO
     */
    AreaCodeVO getByCode(Integer code);

    /**
     * The three arguments bind as "name", "type" and "superCode"; a String parent code is passed
     * even though other lookups here take Integer codes.
     */
    AreaCode getAreaCode(@Param("name") String provinceName,
                         @Param("type") Integer type,
                         @Param("superCode") String pId);
}
