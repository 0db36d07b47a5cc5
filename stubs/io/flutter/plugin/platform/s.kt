// Stand-in for a Flutter platform-view controller (shrunk name s); g sets whether its views
// are synchronised to the native view hierarchy.
package io.flutter.plugin.platform

class s {
    var synchronized = true

    fun g(value: Boolean) {
        synchronized = value
    }
}
