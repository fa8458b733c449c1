package com.jallalor.framework

/**
 * The fully qualified class name, as the className property gives it.
 */
fun Any.getClassName(): String = className
