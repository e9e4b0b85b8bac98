/*
 * Checks each controller call: the token header is looked up in Redis under
 * AdminServiceImpl.TOKEN_KEY to get an admin id, the admin is loaded through AdminDao, and the
 * admin's type is checked against the method's @Authority types. On success the admin id is stored
 * as a request attribute, which BaseController.getUserId reads later. On failure a JSON error body
 * is written and the handler never runs.
 */
package com.yx.face.boot.component.security;

import com.alibaba.fastjson.JSON;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.uitls.RedisUtil;
import com.yx.face.dao.AdminDao;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.service.impl.AdminServiceImpl;

import java.util.Arrays;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 校验请求头 token 与 @Authority 的管理员类型
 */
@Component
public class AuthorityInterceptor implements HandlerInterceptor {

    @Resource
    private RedisUtil redisUtil;
    @Resource
    private AdminDao adminDao;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Static resources and other handlers that are not methods pass without any check.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        Authority authority = ((HandlerMethod) handler).getMethodAnnotation(Authority.class);
        if (authority != null && !authority.required()) {
            return true;
        }
        String token = request.getHeader("token");
        // A blank token skips Redis. The cached value is cast to Integer on the next line, so a
        // value stored as another type would throw there.
        Object userId = StringUtils.isBlank(token) ? null : redisUtil.get(AdminServiceImpl.TOKEN_KEY + token);
        AdminVO adminVO = userId == null ? null : adminDao.getAuthInfo((Integer) userId);
        if (adminVO == null) {
            return refuse(response, "请先登录");
        }
        // An admin with a null type fails every non-empty list; for example, value {1, 2} with
        // type 3 is refused.
        if (authority != null && authority.value().length > 0
                && Arrays.stream(authority.value()).noneMatch(type -> adminVO.getType() != null && adminVO.getType() == type)) {
            return refuse(response, "没有权限");
        }
        request.setAttribute(BaseController.USER_ID, adminVO.getAdminId());
        return true;
    }

    private boolean refuse(HttpServletResponse response, String msg) throws Exception {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(JSON.toJSONString(RestResponse.error(msg)));
        return false;
    }
}
