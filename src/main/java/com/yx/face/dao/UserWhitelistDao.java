package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.UserWhitelist;
import com.yx.face.model.vo.UserWhitelistVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Interface name: UserWhitelistDao
 * Package: com.yx.face.dao
 */

public interface UserWhitelistDao extends TKMapper<UserWhitelist> {
    /**
     * Returns a single row, so more than one match makes MyBatis throw.
     */
    UserWhitelist getByPhoneAndId(@Param("phone") String phone, @Param("id") Integer id, @Param("adminId") Integer adminId);

    List<UserWhitelistVO> selectListBySearch(Map<String, Object> params);

    List<UserWhitelistVO> selectList(@Param("userId") Integer id);

    UserWhitelistVO selectListOne(@Param("id") Integer id);

    /**
     * The user_info id of the entry with the given id.
     */
    Long getUserId(@Param("id") Integer id);

    List<Long> selectId(@Param("userIds") List<Long> userIds, @Param("adminId") Integer adminId);

    /**
     * Like getUserId but also binds "adminId".
     */
    Long getUserOne(@Param("id") Integer id, @Param("adminId") Integer adminId);

}
