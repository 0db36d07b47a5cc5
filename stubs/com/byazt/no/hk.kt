// Stand-in for an object of an unknown SDK that the app hands to its dispatcher.
package com.byazt.no

class hk {
    var dispatched = false
}
