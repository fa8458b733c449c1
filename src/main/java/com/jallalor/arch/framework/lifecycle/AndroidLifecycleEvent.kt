/*
 * Lists the lifecycle events that Android lifecycle providers push and match against.
 */
package com.jallalor.arch.framework.lifecycle

enum class AndroidLifecycleEvent {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY_VIEW, ON_DESTROY
}
