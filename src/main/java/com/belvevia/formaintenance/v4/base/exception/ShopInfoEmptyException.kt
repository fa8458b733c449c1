package com.belvevia.formaintenance.v4.base.exception

/**
 * 门店信息未完善（结果码 24003），由 BaseErrorTransformer 转成完善门店的提示
 */
class ShopInfoEmptyException : RuntimeException()
