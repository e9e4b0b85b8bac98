package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.UserInfo;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.vo.UserInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：UserInfoDao
 */
public interface UserInfoDao extends TKMapper<UserInfo> {
    /**
     * The QueryUser filter binds as "query", so the XML reads its fields with that prefix.
     */
    List<UserInfoVO> getUsersByFacePass(@Param("query") QueryUser query);
}
