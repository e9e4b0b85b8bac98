/*
 * Manages admin tags scoped by province, using the current admin from AdminService.getInfo() to
 * decide access. Accounts of type 1 work across provinces and must name a province when inserting.
 * Other accounts are tied to their own provinceId: it is written onto tags that type 2 inserts and
 * that non-type-1 accounts update, and it is checked against the stored tag before an update or
 * delete. Listing filters by the caller's province, or by an optional parameter for type 1.
 */
package com.yx.face.service.impl;

import com.yx.face.boot.restful.ServiceException;
import com.yx.face.dao.AdminTagDao;
import com.yx.face.model.entity.AdminTag;
import com.yx.face.model.vo.AdminTagVO;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.AdminTagService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AdminTagServiceImpl implements AdminTagService {

    @Resource
    private AdminTagDao adminTagDao;

    @Resource
    private AdminService adminService;

    @Override
    public Integer insert(AdminTag adminTag) {
        AdminVO info = adminService.getInfo();
        Integer type = info.getType();
        // Type 1 must choose the province explicitly, type 2 is forced into its own province
        // whatever was sent, and any other type inserts the tag unchanged.
        if (type==1){
            if (adminTag.getProvinceId() == null){
                throw  new ServiceException("管理员添加标签需要省份Id");
            }
        }else if(type == 2){
            adminTag.setProvinceId(info.getProvinceId());
        }
        return adminTagDao.insertSelective(adminTag);
    }

    @Override
    public Integer update(AdminTag adminTag) {
        if (adminTag.getId() == null){
            throw new ServiceException("标签id不能为空");
        }
        AdminVO info = adminService.getInfo();
        if (info.getType() != 1){
            // A tag that is not found (null) passes this check; only an existing tag from another
            // province is refused.
            AdminTag tag = adminTagDao.selectByPrimaryKey(adminTag.getId());
            if (tag != null && !Objects.equals(tag.getProvinceId(), info.getProvinceId())){
                throw new ServiceException("此账号无权限操作");
            }
            // Overwriting provinceId stops a non-type-1 account from moving a tag into another
            // province through the selective update.
            adminTag.setProvinceId(info.getProvinceId());
        }
        return adminTagDao.updateByPrimaryKeySelective(adminTag);
    }

    @Override
    public Integer delete(Integer id) {
        AdminVO info = adminService.getInfo();
        if (info.getType() != 1){
            AdminTag tag = adminTagDao.selectByPrimaryKey(id);
            if (tag != null && !Objects.equals(tag.getProvinceId(), info.getProvinceId())){
                throw new ServiceException("此账号无权限操作");
            }
        }
        return adminTagDao.deleteByPrimaryKey(id);
    }

    @Override
    public List<AdminTagVO> getList(Integer provinceId) {
        AdminVO info = adminService.getInfo();
        AdminTag adminTag = new AdminTag();
         // An empty AdminTag serves as the query filter, so type 1 with a null provinceId leaves
         // the filter's provinceId unset.
         if (info.getType() != 1){
             adminTag.setProvinceId(info.getProvinceId());
        }else {
             //管理员点击进入这个页面传这个参数即可
             if (provinceId != null) {
                 adminTag.setProvinceId(provinceId);
             }
         }
        return adminTagDao.getlist(adminTag);
    }


}
