package com.yx.face.boot.component.tk;

import tk.mybatis.mapper.common.Mapper;

/**
 * 通用 Mapper
 */
public interface TKMapper<T> extends Mapper<T> {
}
