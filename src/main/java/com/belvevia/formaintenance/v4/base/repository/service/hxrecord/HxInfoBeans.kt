/*
 * Response carrying BaseV4Resp's shared fields plus one nullable string payload.
 */
package com.belvevia.formaintenance.v4.base.repository.service.hxrecord

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class HxInfoBeans(var data:String?):BaseV4Resp()
