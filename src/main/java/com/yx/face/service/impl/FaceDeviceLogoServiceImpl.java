/*
 * Declares an empty Spring service bean for FaceDeviceLogoService, adding no methods.
 */
package com.yx.face.service.impl;

import com.yx.face.service.FaceDeviceLogoService;

import org.springframework.stereotype.Service;

@Service
public class FaceDeviceLogoServiceImpl implements FaceDeviceLogoService {
}
