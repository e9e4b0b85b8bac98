/*
 * Defines the RedisTemplate that RedisUtil injects by name. Keys are written as plain strings, and
 * values as JSON that carries type information, so reads restore the Java types.
 */
package com.yx.face.boot.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * RedisTemplate：字符串 key，JSON（含类型信息）value
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        // Hash operations are not configured here and keep the template's JDK-serialization
        // default.
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        return template;
    }
}
