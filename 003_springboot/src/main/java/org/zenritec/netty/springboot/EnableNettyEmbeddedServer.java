/*
 * Defines a marker annotation that imports NettyEmbeddedServerConfiguration into the Spring
 * context when placed on a configuration class.
 */
package org.zenritec.netty.springboot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;
import org.zenritec.netty.springboot.server.NettyEmbeddedServerConfiguration;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Inherited
@Import({NettyEmbeddedServerConfiguration.class})
public @interface EnableNettyEmbeddedServer {

}
