/*
 * Sends its param once the connection is up and passes whatever the pipeline decodes back to the
 * owning NettyChannelInitializer, which unblocks the thread waiting for the reply.
 */
package com.yx.face.netty_client;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestClientHandler extends ChannelInboundHandlerAdapter {

    private static final Logger log = LoggerFactory.getLogger(RequestClientHandler.class);

    private String param;

    private NettyChannelInitializer nettyChannelInitializer;

    public RequestClientHandler(String param, NettyChannelInitializer nettyChannelInitializer) {
        this.param = param;
        this.nettyChannelInitializer = nettyChannelInitializer;
    }

    /**
     * Runs once the connection is active; the StringEncoder ahead of this handler turns the param
     * string into bytes.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        log.info("****channelActive成功****接收的参数为::" + param);
        ctx.writeAndFlush(param);
    }

    /**
     * Each read overwrites the stored response; only the first read changes the one-count latch.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object obj) throws Exception {
        if(null != obj){
            log.info("Receive server response : [" + obj.toString() +"]");
        }
        nettyChannelInitializer.setResponse(obj.toString());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        cause.printStackTrace();
        super.exceptionCaught(ctx, cause);
    }
}
