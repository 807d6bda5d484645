/*
 * Registers the server settings as a bean bound from properties under server.netty. It also
 * registers a NettyEmbeddedServer built from that same bean, which Spring starts when it creates
 * the bean and shuts down when the context closes.
 */
package org.zenritec.netty.springboot.server;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zenritec.netty.core.config.NettyServerInfo;

/**
 * Imported by @EnableNettyEmbeddedServer: binds the server settings under server.netty and runs
 * the embedded server while the context lives.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties
public class NettyEmbeddedServerConfiguration {

    /**
     * Spring binds the properties onto the defaults this method returns, so a key that is absent
     * keeps its NettyServerInfo default.
     */
    @Bean
    @ConfigurationProperties(prefix = "server.netty")
    public NettyServerInfo nettyServerInfo() {
        return new NettyServerInfo();
    }

    @Bean(initMethod = "startup", destroyMethod = "shutdown")
    public NettyEmbeddedServer nettyEmbeddedServer(NettyServerInfo nettyServerInfo) {
        return new NettyEmbeddedServer(nettyServerInfo);
    }
}
