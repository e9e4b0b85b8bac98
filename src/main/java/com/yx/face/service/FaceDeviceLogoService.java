/*
 * Declares no methods; only a type other code can name.
 */
package com.yx.face.service;

public interface FaceDeviceLogoService {
}
