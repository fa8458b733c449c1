/*
 * Wraps a single nullable AddressCodeCheckBean as the data payload of a BaseV4Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class AddressCodeCheckResp(var data: AddressCodeCheckBean?) : BaseV4Resp()
