/*
 * Immutable record holding one user's identity, business, company and role strings.
 */
package com.jallalor.mds.im.bean

data class RoleBean (val userId: String, val userName: String, val nickName: String, val businessId: String, val company: String, val role: String)
