package com.belvevia.formaintenance.v4.web

/**
 * 打电话
 */
const val APP_PHONE = "/appMethod/appTel"

/**
 * 导航
 */
const val APP_NAV = "/appMethod/appNav"

/**
 * 退出页面
 */
const val APP_EXIT_PAGES = "/appMethod/appExitPages"

/**
 * 是否可以下拉刷新
 */
const val APP_WIDGET_SCROLL = "/appMethod/widgetScrollChange"
/**
 * 询单详情页
 */
const val APP_ORDER_DETAIL = "/orderDetails"
