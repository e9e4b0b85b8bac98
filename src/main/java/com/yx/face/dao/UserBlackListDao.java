/*
 * Maps the user blacklist. It searches entries from a parameter map, resolves an entry to its user
 * id, fetches one entry, and filters user ids for an admin.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.UserBlackList;
import com.yx.face.model.vo.UserBlackListVO;
import com.yx.face.model.vo.UserWhitelistVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Interface name: UserBlackListDao
 * Package: com.yx.face.dao
 */

public interface UserBlackListDao extends TKMapper<UserBlackList> {
    List<UserBlackListVO> selectListBySearch(Map<String, Object> params);

    /**
     * The user_info id of the entry; binds "id" and "adminId".
     */
    Long getUserId(@Param("id") Integer id, @Param("adminId") Integer adminId);

    /**
     * Returns a UserWhitelistVO even though this is the blacklist mapper.
     */
    UserWhitelistVO selectListOne(@Param("id") Integer id);

    /**
     * The list binds as "userIds" next to "adminId"; the XML must iterate that name.
     */
    List<Long> selectId(@Param("userIds") List<Long> userIds, @Param("adminId") Integer adminId);
}
