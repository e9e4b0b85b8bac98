/*
 * Sets up each client channel to turn bytes into UTF-8 strings and back, then sends the
 * constructor's param and hands back the server's reply. initChannel makes a one-count latch and a
 * RequestClientHandler bound to this object. When that handler reads a reply it calls setResponse,
 * which stores the text and opens the latch. getResponse, called from the connecting thread,
 * blocks until that happens.
 */
package com.yx.face.netty_client;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 自定义通道Initializer
 **/
public class NettyChannelInitializer extends ChannelInitializer<SocketChannel>{

    private static final Logger log = LoggerFactory.getLogger(NettyChannelInitializer.class);

    private String response;
    private CountDownLatch countDownLatch;

    private String param;

    private RequestClientHandler requestClientHandler;

    public NettyChannelInitializer(String param) {
        this.param = param;
    }

    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        // A new latch is made for each channel, so a later channel built from this object replaces
        // the latch that getResponse waits on.
        countDownLatch = new CountDownLatch(1);
        requestClientHandler = new RequestClientHandler(param,this);// 初始化RequestClientHandler
        socketChannel.pipeline().addLast(new StringDecoder(Charset.forName("UTF-8")));// 注册解码器
        socketChannel.pipeline().addLast(new StringEncoder(Charset.forName("UTF-8")));//注册编码器
        socketChannel.pipeline().addLast(requestClientHandler);
    }

    /**
     * If no channel has been set up yet the latch is null, and the current response is returned
     * without waiting.
     */
    public String getResponse() {
        try {
            if(null != countDownLatch){
                countDownLatch.await();
            }
        } catch (InterruptedException exception) {
            exception.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
        countDownLatch.countDown();
    }
}
