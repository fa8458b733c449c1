package com.jallalor.arch.framework.model

/**
 * Mvx数据层(Model)标记接口
 */
interface IModel
