package com.belvevia.formaintenance.v4.base

import com.jallalor.arch.framework.activity.WhiteContainerActivity

/**
 * description: IM模块框架的容器Activity基类
 */
open class BaseActivityV4 : WhiteContainerActivity(){

}
