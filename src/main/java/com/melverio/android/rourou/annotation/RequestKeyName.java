package com.melverio.android.rourou.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用于请求的, 和请求参数相关的字段
 * 请求的参数都定义在类的成员变量上
 * 一般情况下, 类的成员变量名和请求参数名相同, 但如果类成员变量名和请求参数名不同, 则通过指定本注解的 value 值来进行配置
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface RequestKeyName {

    /**
     * 请求参数名
     */
    public String value();
}
