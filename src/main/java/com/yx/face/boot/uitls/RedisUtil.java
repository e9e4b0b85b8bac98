/*
 * Thin wrapper over the injected RedisTemplate with string keys and typed JSON values;
 * AuthorityInterceptor uses it to resolve tokens.
 */
package com.yx.face.boot.uitls;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 缓存读写（值为带类型信息的 JSON）
 */
@Component
public class RedisUtil {

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, Object> redisTemplate;

    public Object get(String key) {
        // A null key returns null without contacting Redis. A missing or expired key also returns
        // null.
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    public void set(String key, Object value) {
        // Without an expiry, the entry stays until it is deleted or evicted.
        redisTemplate.opsForValue().set(key, value);
    }

    /**
     * 写入并设置过期时间（秒）
     */
    public void set(String key, Object value, long seconds) {
        redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    public void del(String key) {
        redisTemplate.delete(key);
    }
}
