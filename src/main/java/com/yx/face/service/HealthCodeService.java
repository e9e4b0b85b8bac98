/*
 * Declares adding a message from one request-bound string and paging health code records from a
 * RestDTO.
 */
package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.model.entity.HealthCode;

import org.springframework.web.bind.annotation.RequestParam;

public interface HealthCodeService {

    Boolean addMessage(@RequestParam String param);

    PageInfo<HealthCode> getHealthCodeList(RestDTO dto);
}
