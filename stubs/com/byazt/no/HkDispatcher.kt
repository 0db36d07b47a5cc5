// Stand-in for an unknown SDK's dispatcher: marks the object it was handed as dispatched.
package com.byazt.no

object HkDispatcher {
    @JvmStatic
    fun dispatch(target: hk) {
        target.dispatched = true
    }
}
