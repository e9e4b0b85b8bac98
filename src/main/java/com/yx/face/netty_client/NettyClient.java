package com.yx.face.netty_client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 启动 Netty 客户端
 **/
@Component
public class NettyClient {

    private static final Logger log = LoggerFactory.getLogger(NettyClient.class);

    // 服务端地址
    private static int port = 9899;
    private static String host = "127.0.0.1";
    public static  Bootstrap bootstrap =null;
    public static  SocketChannel socketChannel =null;
    public static  ChannelFuture future=null;

    public Map<String,Bootstrap> map=new HashMap<>();

    @SneakyThrows
    public synchronized String sendMessage(String request){
        // The map key is the fixed host, so only the first call builds a Bootstrap and its event
        // loop group; later calls reuse both.
        if (!map.containsKey(host)){
            //记录日志信息
            log.info("-------------------------新建连接服务端："+host+"："+port+"---------------------------");
            // This group is never shut down here, so its threads stay alive for the life of the
            // process.
            EventLoopGroup eventLoopGroup = new NioEventLoopGroup();// 创建一个NioEventLoopGroup对象实例,它是EventLoop的子类。用于线程分组
            bootstrap = new Bootstrap();//创建一个Bootstrap对象实例，用于启动NIO客户端的辅助启动类
            bootstrap.channel(NioSocketChannel.class);// 绑定Channel类型为NioSocketChannel
            bootstrap.group(eventLoopGroup);// 设置工作组
            //连接服务端
            bootstrap.remoteAddress(host,port);
            // Connecting gives up after 15000 ms, i.e. 15 seconds.
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000);
            map.put(host,bootstrap);
        }else{
            log.info("--------------------------已连接服务端："+host+"："+port+"-----------------------------");
            // The static fields are shared; sendMessage is synchronized, so one call at a time sets
            // the bootstrap's handler, connects and waits for its reply.
            bootstrap =map.get(host);
        }

        // 创建NettyChannelInitializer(额外的参数的话，可以通过构造函数传入)
        NettyChannelInitializer channelInitializer = new NettyChannelInitializer(request);
        // Replacing the handler on the shared Bootstrap affects only channels connected after this
        // point; each call opens a new connection carrying its own request.
        bootstrap.handler(channelInitializer);//调用 ChannelPipeline 的 addLast() 方法来添加一个 ChannelHandler 数组。handle() 方法指定的 Handler 只能有一个。客户端只通过一个通道建立连接。
        // sync blocks until the connect attempt ends and rethrows a failure, which SneakyThrows
        // lets escape unchecked.
        future = bootstrap.connect(host, port).sync();//阻塞方式 (ChannelFuture:当异步操作执行成功或者失败时将会收到通知)
        // The connection is awaited here; the server's reply is then read through the initializer
        // and the channel closed.
        if(future.isSuccess()){
            socketChannel = (SocketChannel) future.channel();
            log.info("远程服务器已经连接, 可以进行数据交换..");
        }
        String response = channelInitializer.getResponse();
        future.channel().close().syncUninterruptibly();
        return response;
    }
}
