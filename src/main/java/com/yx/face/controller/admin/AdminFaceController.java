/*
 * Manages face-recognition devices, face-pass and user listings, service logs, log export and logo
 * pushes under admin/face, delegating to three services. The face-pass and user listings first
 * pass the request through reBuildQuery, which looks up the caller via getUserId() and, for type-2
 * admins, replaces the query's adminId with their own. Device editing validates and normalises the
 * DTO before choosing between add and modify. The log export writes an .xlsx to a local directory
 * and returns web.address joined to its relative path.
 */
package com.yx.face.controller.admin;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.github.pagehelper.PageInfo;
import com.yx.face.boot.component.security.Authority;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.model.dto.FaceDeviceDTO;
import com.yx.face.model.excel.FaceLogVoExcel;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.search.FaceDeviceSearch;
import com.yx.face.model.search.FaceServerLogSearch;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.model.vo.FaceDeviceVO;
import com.yx.face.model.vo.FaceLogVO;
import com.yx.face.model.vo.FacePassVO;
import com.yx.face.model.vo.UserInfoVO;
import com.yx.face.service.AdminService;
import com.yx.face.service.FaceService;
import com.yx.face.service.UserInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 管理人脸下发相关API")
@RestController
@RequestMapping("admin/face")
public class AdminFaceController extends BaseController {

  private final FaceService faceService;

  /**
   * Used only by reBuildQuery to look up the caller's admin type and id.
   */
  private final AdminService adminService;

  private final UserInfoService userInfoService;

  /**
   * Concatenated with the relative export path with no separator added, so the joined string has a
   * slash between them only if the property ends with one.
   */
  @Value("${web.address}")
  private String address;

  /**
   * 获取设备列表
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<PageInfo < FaceDeviceVO>>
   */
  @ApiOperation("获取设备列表")
  @PostMapping("doGetFaceDevices")
  public RestResult<PageInfo<FaceDeviceVO>> doGetFaceDevices(@RequestBody RestDTO<FaceDeviceSearch> dto) {
    return RestResponse.ok(faceService.getFaceDevices(dto));
  }

  /**
   * 获取设备列表
   *
   * @return com.yx.face.boot.restful.RestResult<List < FaceDeviceVO>>
   */
  @ApiOperation("获取设备列表 sn / name")
  @PostMapping("getFaceDeviceList")
  public RestResult<List<FaceDeviceVO>> getFaceDeviceList() {
    return RestResponse.ok(faceService.getFaceDeviceList());
  }

  /**
   * 授权设备使用权限
   *
   * @param deviceId 设备 id
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("授权设备使用权限")
  @Authority({1, 2})
  @GetMapping("doAuthFaceDevice/{deviceId}")
  public RestResult<Boolean> doAuthFaceDevice(@PathVariable Integer deviceId) {
    return RestResponse.ok(faceService.authFaceDevice(deviceId));
  }

  /**
   * 停止设备使用权限
   *
   * @param deviceId 设备 id
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("停止设备使用权限")
  @Authority({1, 2})
  @GetMapping("doStopFaceDevice/{deviceId}")
  public RestResult<Boolean> doStopFaceDevice(@PathVariable Integer deviceId) {
    return RestResponse.ok(faceService.stopFaceDevice(deviceId));
  }

  /**
   * 编辑设备信息
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("编辑设备信息")
  @PostMapping("doEditFaceDevices")
  public RestResult<Boolean> doEditFaceDevices(@RequestBody FaceDeviceDTO dto) {
    // adminId is required on both paths and is checked before deviceId decides between add and
    // modify.
    if (dto.getAdminId() == null) {
      throw new ServiceException("请传入adminId");
    }
    // A null deviceId means add. sn must have text and enable must be 0 or 1, and each failure
    // throws its own ServiceException before addFaceDevice runs.
    if (dto.getDeviceId() == null) {
      // 添加
      if (!StringUtils.hasText(dto.getSn())) {
        throw new ServiceException("请填写设备编号");
      } else if (dto.getEnable() == null) {
        throw new ServiceException("请设置使用状态");
      } else if (dto.getEnable() < 0 || dto.getEnable() > 1) {
        throw new ServiceException("请设置使用状态不规范");
      }
      // 添加设备
      faceService.addFaceDevice(dto);
    }else {
      // On modify, bad values are cleared rather than rejected: an enable outside 0..1, such as 2,
      // and a blank sn become null, so modifyFaceDevice gets no value for those fields.
      if (dto.getEnable() != null) {
        if (dto.getEnable() < 0 || dto.getEnable() > 1) {
          dto.setEnable(null);
        }
      }
      if (!StringUtils.hasText(dto.getSn())) {
        dto.setSn(null);
      }
      // 修改设备信息
      faceService.modifyFaceDevice(dto);
    }

    // Returns true whenever neither service call throws; their results are not checked.
    return RestResponse.ok(true);
  }

  /**
   * 删除设备
   *
   * @param deviceId 设备 id
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("删除设备")
  @DeleteMapping("doDeleteDevice/{deviceId}")
  public RestResult<Boolean> doDeleteDevice(@PathVariable Integer deviceId) {
    return RestResponse.ok(faceService.deleteDevice(deviceId));
  }

  /**
   * 设备重启
   *
   * @param sn 设备编号
   * @return com.yx.face.boot.restful.RestResult<java.lang.Boolean>
   */
  @ApiOperation("设备重启")
  @GetMapping("doReboot")
  public RestResult<Boolean> doReboot(String sn) {
    // isBlank rejects a null, empty or whitespace-only sn alike.
    if (org.apache.commons.lang3.StringUtils.isBlank(sn)) {
      throw new ServiceException("设备编号为空");
    }
    return RestResponse.ok(faceService.doReboot(sn));
  }

  /**
   * 获取人脸下发列表
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<PageInfo < FacePassVO>>
   */
  @ApiOperation("获取人脸下发列表")
  @PostMapping("doGetFacePass")
  public RestResult<PageInfo<FacePassVO>> doGetFacePass(@RequestBody RestDTO<QueryUser> dto) {
    // Must run before the service call so the type-2 adminId restriction is in the query the
    // service sees.
    reBuildQuery(dto);
    return RestResponse.ok(faceService.getFacePasses(dto));
  }

  /**
   * 获取人脸服务日志列表
   *
   * @param dto DTO
   * @return com.yx.face.boot.restful.RestResult<PageInfo < FaceLogVO>>
   */
  @ApiOperation("获取人脸服务日志列表")
  @PostMapping("doGetFaceServerLog")
  public RestResult<PageInfo<FaceLogVO>> doGetFaceServerLog(@RequestBody RestDTO<FaceServerLogSearch> dto) {
    return RestResponse.ok(faceService.getFaceLogs(dto));
  }

  /**
   * 导出人脸日志Excel
   */
  @ApiOperation("导出人脸日志Excel")
  @PostMapping("doGetFaceServerLogExcel")
  public RestResult<String> doGetFaceServerLogExcel(@RequestBody FaceServerLogSearch dto) {
    // Takes the search directly rather than in a RestDTO and gets back a plain list of rows.
    List<FaceLogVoExcel> faceLogsExcel = faceService.getFaceLogsExcel(dto);
    String uploadExcel = "file/upload/excel/";
    // Example: at millisecond 1000 this gives "file/upload/excel//进出记录-1000.xlsx", resolved
    // against the process working directory.
    String fileName = uploadExcel + "/进出记录-" + System.currentTimeMillis() + ".xlsx";
    ExcelWriter excelWriter = null;
    try {
      Path directory = Paths.get(uploadExcel);
      if (!Files.exists(directory)) {
        // createDirectories also creates missing parents, so the first export on a fresh working
        // directory can write its file.
        Files.createDirectories(directory);
      }
      excelWriter = EasyExcel.write(fileName, FaceLogVoExcel.class).build();
      WriteSheet writeSheet = EasyExcel.writerSheet("进出记录").build();
      excelWriter.write(faceLogsExcel,writeSheet);
    } catch (Exception e) {
      e.printStackTrace();
      // A failure in creating the directory, building the writer or writing rows becomes "导出失败".
      // The cause is only printed.
      throw new ServiceException("导出失败");
    } finally {
      if (excelWriter != null) {
        // finish() runs on success and on failure alike and closes the workbook, which is needed
        // for the .xlsx to be completed on disk.
        excelWriter.finish();
      }

    }
    // 保存文件路径
    String filePath = address.concat(fileName);

    return RestResponse.ok(filePath);
  }

  /**
   * 获取人员列表
   *
   * @param dto RestDTO
   * @return RestResult<PageInfo < UserInfoVO>>
   */
  @ApiOperation("获取人员列表")
  @PostMapping("doGetUsers")
  public RestResult<PageInfo<UserInfoVO>> doGetUsers(@RequestBody RestDTO<QueryUser> dto) {
    reBuildQuery(dto);
    return RestResponse.ok(userInfoService.getUsers(dto));
  }

  // 重新构造查询，类型为 2 的管理员只查询与其关联的数据
  private void reBuildQuery(@RequestBody RestDTO<QueryUser> dto) {
    AdminVO adminVO = adminService.getAuthInfo(getUserId());
    QueryUser queryUser = dto.getData();
    if (queryUser == null) {
      queryUser = new QueryUser();
    }
    if (adminVO.getType() == 2) {
      queryUser.setAdminId(adminVO.getAdminId());
    }
    dto.setData(queryUser);
  }

  /**
   * 设备logo下发
   */
  @ApiOperation("设备logo下发")
  @GetMapping("issuedAll")
  public RestResult<Boolean> issuedAll(Integer type, Integer adminId, String sn) {
    // All three parameters are optional and passed through unchecked, possibly as null.
    return RestResponse.ok(faceService.issuedAll(type, adminId, sn));
  }

  /**
   * 获取logo
   *
   * @return com.yx.face.boot.restful.RestResult<java.lang.String>
   */
  @ApiOperation("获取logo")
  @GetMapping("getLogo")
  public RestResult<String> getLogo() {
    // The logo is looked up by the caller's own user id, not by a request parameter.
    return RestResponse.ok(faceService.getLogo(getUserId()));
  }

  @Autowired
  public AdminFaceController(final FaceService faceService, final AdminService adminService, final UserInfoService userInfoService) {
    this.faceService = faceService;
    this.adminService = adminService;
    this.userInfoService = userInfoService;
  }
}
