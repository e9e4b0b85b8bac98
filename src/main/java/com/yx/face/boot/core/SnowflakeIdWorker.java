/*
 * Returns long IDs from hutool's shared snowflake generator.
 */
package com.yx.face.boot.core;

import cn.hutool.core.util.IdUtil;

/**
 * 雪花算法 ID（hutool）
 */
public class SnowflakeIdWorker {

    /**
     * 获取下一个 ID
     */
    public static long getSnowId() {
        return IdUtil.getSnowflakeNextId();
    }
}
