/*
 * Holds the CookieSyncer, inside a nested Syncer, that each cookie channel handler receives.
 */
package app.cookie

class CookieApi(target: CookieSyncer) {
    val syncer = Syncer(target)

    class Syncer(val target: Any)
}
