package com.belvevia.formaintenance.v4.base

import com.belvevia.formaintenance.module.common.base.AppBaseActivity

/**
 * description: V4 页面的 Activity 基类（布局、导航与事件同 AppBaseActivity）
 */
open class AppBaseActivityV4 : AppBaseActivity()
