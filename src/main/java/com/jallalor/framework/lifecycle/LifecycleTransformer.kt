package com.jallalor.framework.lifecycle

/**
 * The old framework's name for the arch LifecycleTransformer; one class under both names.
 */
typealias LifecycleTransformer<T> = com.jallalor.arch.framework.lifecycle.LifecycleTransformer<T>
