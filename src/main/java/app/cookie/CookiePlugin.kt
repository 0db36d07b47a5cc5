/*
 * Registers a CookieChannelHandler for each cookie method, and all of them share one CookieApi and
 * its CookieSyncer.
 */
package app.cookie

import M0.c
import S0.b

class CookiePlugin : b {
    override fun onAttachedToEngine(engine: c) {
        val api = CookieApi(CookieSyncer())
        val messenger = engine.c.e
        // A handler's variant is its list index, so expire is 0 and getCookie is 4.
        listOf("expire", "setCookie", "removeAllCookies", "setAcceptThirdPartyCookies", "getCookie")
            .forEachIndexed { variant, method ->
                messenger.setMessageHandler(method, CookieChannelHandler(api, variant))
            }
    }
}
