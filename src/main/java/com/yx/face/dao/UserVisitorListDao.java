/*
 * Maps visitor list entries. It searches from a parameter map, finds a visitor by phone within an
 * admin, fetches one entry, and filters ids for an admin.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.UserVisitorList;
import com.yx.face.model.vo.UserVisitorListVO;
import com.yx.face.model.vo.UserWhitelistVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Interface name: UserVisitorListDao
 * Package: com.yx.face.dao
 */

public interface UserVisitorListDao extends TKMapper<UserVisitorList> {
    List<UserVisitorListVO> selectListBySearch(Map<String, Object> params);

    UserVisitorList getByPhoneAndId(@Param("phone") String phone, @Param("adminId") Integer adminId);

    UserWhitelistVO selectListOne(@Param("id") Integer id);

    /**
     * whiteIds binds as "userIds", so the XML iterates that name.
     */
    List<Long> selectId(@Param("userIds")List<Long> whiteIds, @Param("adminId") Integer adminId);

}
