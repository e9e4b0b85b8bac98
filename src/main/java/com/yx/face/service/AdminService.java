package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.dto.AdminDTO;
import com.yx.face.model.search.AdminSearch;
import com.yx.face.model.update.AdminUpdate;
import com.yx.face.model.vo.AdminVO;

import java.util.List;

/**
 * System user operations: login, logout, queries and edits.
 */
public interface AdminService {

    /**
     * 系统用户登录
     *
     * @param username 系统用户名
     * @param password 系统用户密码
     * @return 系统用户对象
     */
    AdminVO login(String username, String password);

    /**
     * 退出登录
     *
     * @return
     */
    Boolean logout();

    /**
     * 获取指定系统用户基本信息
     *
     * @param id
     * @return
     */
    AdminVO getInfo(Integer id);

    /**
     * 新增 编辑系统用户
     *
     * @param adminDTO
     * @return
     */
    Boolean editAdmin(AdminDTO adminDTO);

    /**
     * 获取系统用户列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<AdminVO> getAdmins(RestDTO<AdminSearch> restDTO);

    /**
     * 根据用户id删除用户
     *
     * @param id 系统用户id
     * @return
     */

    Boolean deleteAdmin(Long id);

    /**
     * 根据id获取指定系统用户 鉴权信息
     *
     * @param id 系统用户id
     * @return 用户权限
     */
    AdminVO getAuthInfo(Integer id);

    /**
     * Takes no id, unlike getInfo(Integer), so the user must come from outside the parameters.
     */
    AdminVO getInfo();

    /**
     * 系统用户导入
     *
     * @param rows 用户数据
     * @return 错误信息
     */
    RestResult<List<String>> uploadAdminInfoExcel(List<Object> rows);

    /**
     * 获取系统用户表的所有用户
     * @return 系统用户表的所有用户
     */
    List<AdminVO> getAdminlist();

    /**
     * Takes its own update object, separate from the DTO that editAdmin uses for both adding and
     * editing.
     */
    Boolean updateAdmin(AdminUpdate adminUpdate);

}
