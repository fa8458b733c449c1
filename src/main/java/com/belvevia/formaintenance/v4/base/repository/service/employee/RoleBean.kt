/*
 * Describes one role; select is a nullable Boolean, so it has three states: true, false and null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class RoleBean(val id: Int,
                    var roleName: String,
                    var role: String,
                    var description: String?,
                    var createTime: Long,
                    var select: Boolean?
)
