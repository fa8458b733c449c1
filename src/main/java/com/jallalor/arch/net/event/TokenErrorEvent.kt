/*
 * Event holding a mutable isDisposed flag that defaults to false.
 */
package com.jallalor.arch.net.event

data class TokenErrorEvent(
    var isDisposed: Boolean = false
)
