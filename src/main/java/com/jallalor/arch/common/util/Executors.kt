/*
 * Declares one top-level map, shared across the process, from string keys to EmitterWarpper
 * entries.
 */
package com.jallalor.arch.common.util

val emitterMap = HashMap<String, EmitterWarpper>()
