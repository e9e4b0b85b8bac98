/*
 * Handles administrator accounts. login compares an MD5 hex of the password with the stored value,
 * stores a random token in Redis mapped to the admin id, and returns the admin's details carrying
 * that token; logout deletes the key named by the request's token header. editAdmin both creates
 * and updates, choosing by whether an id is given, and the Excel import sends every row through it
 * while collecting per-row errors. getInfo(), getAdmins and updateAdmin act on the admin id
 * BaseController reports for the current request.
 */
package com.yx.face.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.ConvertUtils;
import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.dao.AdminDao;
import com.yx.face.model.dto.AdminDTO;
import com.yx.face.model.entity.Admin;
import com.yx.face.model.excel.AdminInfoExcel;
import com.yx.face.model.search.AdminSearch;
import com.yx.face.model.update.AdminUpdate;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.service.AdminService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class AdminServiceImpl implements AdminService {

    /** 登录令牌在 Redis 中的前缀与有效期（秒） */
    public static final String TOKEN_KEY = "token:";
    /**
     * 2 * 60 * 60 = 7200, passed with each login key so the token lapses two hours after login.
     */
    private static final long TOKEN_EXPIRE = 2 * 60 * 60;

    @Resource
    private AdminDao adminDao;
    @Resource
    private RedisUtil redisUtil;

    @Override
    public AdminVO login(String username, String password) {
        Admin query = new Admin();
        query.setUsername(username);
        Admin admin = adminDao.selectOne(query);
        // Unknown user and wrong password get the same message, so the reply does not tell which
        // one failed.
        if (admin == null || !md5(password).equals(admin.getPassword())) {
            throw new ServiceException("用户名或密码错误");
        }
        // A random UUID with its four dashes removed leaves 32 hex characters; logout must rebuild
        // the same key from TOKEN_KEY plus this value.
        String token = UUID.randomUUID().toString().replace("-", "");
        redisUtil.set(TOKEN_KEY + token, admin.getId(), TOKEN_EXPIRE);
        AdminVO adminVO = adminDao.getAuthInfo(admin.getId());
        adminVO.setToken(token);
        return adminVO;
    }

    @Override
    public Boolean logout() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, so this only works inside a web request.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String token = request.getHeader("token");
        // A blank or absent header deletes nothing, and logout still returns true.
        if (StringUtils.isNotBlank(token)) {
            redisUtil.del(TOKEN_KEY + token);
        }
        return true;
    }

    @Override
    public AdminVO getInfo(Integer id) {
        AdminVO adminVO = adminDao.getAuthInfo(id);
        if (adminVO == null) {
            throw new ServiceException("管理员不存在");
        }
        return adminVO;
    }

    @Override
    public Boolean editAdmin(AdminDTO adminDTO) {
        Admin admin = new Admin();
        BeanUtils.copyProperties(adminDTO, admin);
        // Properties are copied first, then a non-blank password is replaced by its MD5 hex, so
        // only the hash is ever written.
        if (StringUtils.isNotBlank(adminDTO.getPassword())) {
            admin.setPassword(md5(adminDTO.getPassword()));
        }
        admin.setUpdateTime(new Date());
        // With an id this is an update: the selective update writes only non-null fields, and true
        // means exactly one row changed; the username checks below do not run.
        if (adminDTO.getId() != null) {
            return adminDao.updateByPrimaryKeySelective(admin) == 1;
        }
        // Creating needs a non-blank username and password, and the username must not belong to an
        // existing admin.
        if (StringUtils.isBlank(adminDTO.getUsername()) || StringUtils.isBlank(adminDTO.getPassword())) {
            throw new ServiceException("用户名和密码不能为空");
        }
        Admin query = new Admin();
        query.setUsername(adminDTO.getUsername());
        if (adminDao.selectOne(query) != null) {
            throw new ServiceException("用户名已存在");
        }
        admin.setCreateTime(new Date());
        return adminDao.insertSelective(admin) == 1;
    }

    @Override
    public PageInfo<AdminVO> getAdmins(RestDTO<AdminSearch> restDTO) {
        Map<String, Object> params = Maps.newHashMap();
        // getInfo() throws when the current admin id matches no admin, which stops the listing;
        // otherwise the DAO gets that admin under adminVo next to the search filters.
        params.put("adminVo", getInfo());
        params.put("search", restDTO.getData());
        // PageHelper pages the next query run on this thread, so startPage must stay directly
        // before the DAO call it applies to.
        PageHelper.startPage(restDTO.getPageNum(), restDTO.getPageSize());
        return new PageInfo<>(adminDao.getAdmins(params));
    }

    @Override
    public Boolean deleteAdmin(Long id) {
        // id.intValue() narrows the Long to the Integer key; a null id throws NullPointerException
        // here.
        return adminDao.deleteByPrimaryKey(id.intValue()) == 1;
    }

    @Override
    public AdminVO getAuthInfo(Integer id) {
        return adminDao.getAuthInfo(id);
    }

    @Override
    public AdminVO getInfo() {
        // Resolves the admin id BaseController reports for this request, then throws if no admin
        // matches it.
        return getInfo(BaseController.getUserId());
    }

    @Override
    public RestResult<List<String>> uploadAdminInfoExcel(List<Object> rows) {
        List<String> list = new ArrayList<>();
        // Each row is checked and saved on its own; an exception becomes a message instead of
        // stopping the import, so valid rows before and after a bad one are still saved.
        for (int i = 0; i < rows.size(); i++) {
            AdminInfoExcel row = (AdminInfoExcel) rows.get(i);
            try {
                // The ID number and phone are checked only when present, so blank values pass.
                if (StringUtils.isNotBlank(row.getIdNumber()) && !ConvertUtils.idCardJudge(row.getIdNumber())) {
                    throw new ServiceException("身份证号格式不正确");
                }
                if (StringUtils.isNotBlank(row.getPhone()) && !ConvertUtils.phoneJudge(row.getPhone())) {
                    throw new ServiceException("手机号格式不正确");
                }
                // The password is always required and must have at least six characters; for
                // example 123 is rejected here.
                if (row.getPassword() == null || row.getPassword().length() < 6) {
                    throw new ServiceException("密码不能少于六位");
                }
                AdminDTO adminDTO = new AdminDTO();
                BeanUtils.copyProperties(row, adminDTO);
                editAdmin(adminDTO);
            } catch (Exception e) {
                // i + 2 turns the 0-based list index into the sheet row number, with the header as
                // row 1; the third data row (i = 2) is reported as 第4行.
                list.add("第" + (i + 2) + "行," + e.getMessage());
            }
        }
        // Empties the caller's list once every row is processed.
        rows.clear();
        return RestResponse.ok(list);
    }

    @Override
    public List<AdminVO> getAdminlist() {
        // An empty AdminVO is passed as the DAO's filter object.
        return adminDao.getAdminlist(new AdminVO());
    }

    @Override
    public Boolean updateAdmin(AdminUpdate adminUpdate) {
        Admin admin = new Admin();
        BeanUtils.copyProperties(adminUpdate, admin);
        if (StringUtils.isNotBlank(adminUpdate.getPassword())) {
            admin.setPassword(md5(adminUpdate.getPassword()));
        }
        // The target row is the signed-in admin's, taken from BaseController, so the payload
        // cannot choose another account.
        admin.setId(BaseController.getUserId());
        admin.setUpdateTime(new Date());
        return adminDao.updateByPrimaryKeySelective(admin) == 1;
    }

    /**
     * Hex MD5 of the password's bytes in the default charset; login and both edit paths hash
     * through here, so stored and checked values match.
     */
    private static String md5(String password) {
        return DigestUtils.md5DigestAsHex(password.getBytes());
    }
}
