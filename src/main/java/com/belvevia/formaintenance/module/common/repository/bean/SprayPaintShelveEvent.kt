/*
 * Event object whose only data is one MetalScheme.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class SprayPaintShelveEvent(val data: MetalScheme)
