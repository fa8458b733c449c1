package com.formaintaince.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要门店信息的方法: 没有保存门店信息时不执行, 改为提示完善门店信息 (见 AuthAspect)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AuthFilter {
}
