/*
 * Exposes administrator login, logout, profile, listing, editing, deletion and spreadsheet import
 * under admin/auth, each endpoint a thin wrapper over AdminService. Most results are wrapped with
 * RestResponse.ok, but the import returns the service's own RestResult unchanged. Only doEditAdmin
 * and uploadAdminInfoExcel work before delegating: one checks field formats, the other parses the
 * upload into rows. Access rules come from @Authority annotations, and login and logout are marked
 * required = false.
 */
package com.yx.face.controller.admin;

import com.alibaba.excel.EasyExcel;
import com.github.pagehelper.PageInfo;
import com.yx.face.boot.component.security.Authority;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.boot.uitls.ConvertUtils;
import com.yx.face.boot.uitls.ExcelListenerUtils;
import com.yx.face.model.dto.AdminDTO;
import com.yx.face.model.excel.AdminInfoExcel;
import com.yx.face.model.search.AdminSearch;
import com.yx.face.model.update.AdminUpdate;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.service.AdminService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "B 管理人员权限相关功能API")
@RestController
@RequestMapping("admin/auth")
public class AdminController extends BaseController {

  /**
   * Set by the constructor at the end of the class and used by every endpoint.
   */
  private final AdminService adminService;

  /**
   * 管理员登录
   *
   * @param username 用户名
   * @param password 密码
   * @return com.yx.face.boot.restful.RestResult<com.yx.face.model.vo.AdminVO>
   */
  @ApiOperation("登录")
  @Authority(required = false)
  @PostMapping("doLogin")
  public RestResult<AdminVO> doLogin(@RequestParam String username, @RequestParam String password) {
    // Credentials arrive as request parameters, not a JSON body.
    return RestResponse.ok(adminService.login(username, password));
  }

  /**
   * 管理员退出
   *
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("退出")
  @Authority(required = false)
  @GetMapping("doLogout")
  public RestResult<Boolean> doLogout() {
    return RestResponse.ok(adminService.logout());
  }

  /**
   * 管理员获取个人信息
   *
   * @return com.yx.face.boot.restful.RestResult<com.yx.face.model.vo.AdminVO>
   */
  @ApiOperation("获取管理员信息")
  @GetMapping("doGetInfo")
  public RestResult<AdminVO> doGetInfo() {
    // The id comes from BaseController.getUserId(), so the profile returned is the requester's own
    // rather than one named in the request.
    return RestResponse.ok(adminService.getInfo(getUserId()));
  }

  /**
   * 编辑/添加管理员
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("添加/编辑管理员")
  @Authority({1, 2})
  @PostMapping("doEditAdmin")
  public RestResult<Boolean> doEditAdmin(@RequestBody AdminDTO dto) {
    // Each of the three checks runs only when its field has non-blank text, so a blank id number,
    // phone or password reaches editAdmin unvalidated. A failed check throws ServiceException
    // before the service is called.
    if (StringUtils.hasText(dto.getIdNumber())) {
      if (!ConvertUtils.idCardJudge(dto.getIdNumber())) {
        throw new ServiceException("身份证号格式不正确");
      }
    }
    if (StringUtils.hasText(dto.getPhone())) {
      if (!ConvertUtils.phoneJudge(dto.getPhone())) {
        throw new ServiceException("手机号格式不正确");
      }
    }
    if (StringUtils.hasText(dto.getPassword())) {
      // Length is counted in chars: "12345" is rejected and "123456" is accepted.
      if (dto.getPassword().length() < 6) {
        throw new ServiceException("密码不能少于六位");
      }
    }
    return RestResponse.ok(adminService.editAdmin(dto));
  }

  /**
   * 获取管理员列表
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<PageInfo <   AdminVO>>
   */
  @ApiOperation("获取管理员列表")
  @PostMapping("doGetAdmins")
  @Authority({1, 2, 3, 4})
  public RestResult<PageInfo<AdminVO>> doGetAdmins(@RequestBody RestDTO<AdminSearch> dto) {
    return RestResponse.ok(adminService.getAdmins(dto));
  }

  /**
   * 获取管理员列表(id 和 username)
   *
   * @return com.yx.face.boot.restful.RestResult<java.util.List < com.yx.face.model.vo.AdminVO>>
   */
  @ApiOperation("获取管理员列表(id 和 username)")
  @PostMapping("getAdminlist")
  public RestResult<List<AdminVO>> getAdminlist() {
    // Takes no arguments and returns a plain list, without the RestDTO paging input that
    // doGetAdmins takes.
    return RestResponse.ok(adminService.getAdminlist());
  }

  /**
   * 删除管理员
   *
   * @param id ID
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("删除管理员")
  @Authority({1, 2})
  @DeleteMapping("doDeleteAdmin")
  public RestResult<Boolean> doDeleteAdmin(@RequestParam Long id) {
    return RestResponse.ok(adminService.deleteAdmin(id));
  }

  /**
   * 管理员的批量导入
   *
   * @param excelFile 文件
   * @return com.yx.face.boot.restful.RestResult<java.util.List<java.lang.String>>
   */
  @ApiOperation("管理员的批量导入")
  @PostMapping("uploadAdminInfoExcel")
  public RestResult<List<String>> uploadAdminInfoExcel(@RequestParam("file") MultipartFile excelFile) {

    // 读取excel
    ExcelListenerUtils listener = new ExcelListenerUtils();
    try {
      // Reads only the first sheet, synchronously, mapping rows onto AdminInfoExcel. The
      // listener's collected rows are read once doReadSync returns.
      EasyExcel.read(excelFile.getInputStream(), AdminInfoExcel.class, listener).sheet(0).doReadSync();
    } catch (IOException e) {
      e.printStackTrace();
      // Only an IOException becomes "读取文件失败"; other exceptions propagate unchanged.
      throw new ServiceException("读取文件失败");
    }

    List<Object> datas = listener.getDatas();
    // Rows are passed as plain Objects, and the service's RestResult is returned without an ok
    // wrapper.
    return adminService.uploadAdminInfoExcel(datas);
  }

  /**
   * 管理员修改自己的信息
   *
   * @param adminUpdate RequestBody
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("管理员修改自己的信息")
  @PostMapping("updateAdmin")
  public RestResult<Boolean> updateAdmin(@RequestBody AdminUpdate adminUpdate) {
    // No caller id is passed here, unlike doGetInfo, so identifying the admin to update rests with
    // AdminUpdate and the service.
    return RestResponse.ok(adminService.updateAdmin(adminUpdate));
  }

  @Autowired
  public AdminController(final AdminService adminService) {
    this.adminService = adminService;
  }
}
