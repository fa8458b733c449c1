package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class TurnOverTotalOrderNum(val tradeDate: String, var value: Double)
