/*
 * Renders a QR code as a PNG straight into the HTTP response for an organisation id. The code
 * encodes a web address that carries the id and the name looked up through AdminService.
 */
package com.yx.face.controller.admin;

import com.yx.face.boot.uitls.QRCodeUtil;
import com.yx.face.model.vo.AdminVO;
import com.yx.face.service.AdminService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 二维码")
@RestController
@RequestMapping("code")
public class QRCodeController {

    /**
     * Read from the web.address property; its last character is always cut off when the code
     * content is built.
     */
    @Value("${web.address}")
    private String address;

    @Autowired
    private AdminService adminService;

    @SneakyThrows
    @ApiOperation("方式一 获取二维码")
    @GetMapping(value = "getQRCodeOne/{id}")
    public void getQRCodeOne(@PathVariable Integer id, HttpServletResponse response) {
        // An unknown id still yields a code; the empty AdminVO leaves the org parameter empty
        // instead of failing the request.
        AdminVO adminVO = adminService.getAuthInfo(id);
        if(adminVO == null) {
            adminVO = new AdminVO();
        }
        // These three headers keep browsers and proxies from caching the image, so each request
        // gets a freshly generated code.
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        response.setContentType("image/png");
        // For id 7 and a null name, the content is the address without its last character followed
        // by ?orgId=7&org= with nothing after it. A non-null name is URL-encoded in UTF-8 so
        // spaces and non-ASCII characters survive in the query.
        String content = address.substring(0, address.length() - 1).concat("?orgId=").concat(id+"").concat("&org=") + URLEncoder.encode(Objects.toString(adminVO.getName(), ""), StandardCharsets.UTF_8);
        BufferedImage qrCodeImg = QRCodeUtil.encode(content, null, true);
        // 写到response中
        ImageIO.write(qrCodeImg, "png", response.getOutputStream());
    }

}
