/*
 * Wraps one ISupportFragment in a data class, with equality by that fragment.
 */
package com.jallalor.arch.framework.event

import me.yokeyword.fragmentation.ISupportFragment

data class ContainerActivityArgs(val fragment: ISupportFragment)
