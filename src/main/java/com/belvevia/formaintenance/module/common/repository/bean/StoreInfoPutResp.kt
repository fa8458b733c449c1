/*
 * Adds no members to BaseBidServiceResp and only gives this response its own type.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class StoreInfoPutResp : BaseBidServiceResp()
