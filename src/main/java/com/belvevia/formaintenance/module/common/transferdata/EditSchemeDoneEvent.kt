package com.belvevia.formaintenance.module.common.transferdata

/**
 * 保养方案编辑完成事件
 */
class EditSchemeDoneEvent
