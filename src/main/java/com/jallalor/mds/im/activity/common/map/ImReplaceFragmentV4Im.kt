package com.jallalor.mds.im.activity.common.map

import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4

/**
 * Base of the IM module's Fragmentation screens: the app's ReplaceFragmentV4 (layout from
 * initRootView, onLazyInitView, toasts, progress, pop).
 */
open class ImReplaceFragmentV4Im : ReplaceFragmentV4()
