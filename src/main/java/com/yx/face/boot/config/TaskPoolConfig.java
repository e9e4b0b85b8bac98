/*
 * Turns on @Async and supplies the Executor bean named executor.
 */
package com.yx.face.boot.config;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 异步任务线程池
 */
@EnableAsync
@Configuration
public class TaskPoolConfig {

    @Bean
    public Executor executor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(8);
        // Four threads run while up to 200 tasks wait. Only a full queue grows the pool toward 8
        // threads, and beyond that new submissions are rejected.
        executor.setQueueCapacity(200);
        executor.setThreadNamePrefix("face-task-");
        executor.initialize();
        return executor;
    }
}
