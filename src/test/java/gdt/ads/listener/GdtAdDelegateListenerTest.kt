/*
 * Checks how the delegate listener turns ad SDK callbacks into events for the target it is built
 * with. Targets include holders and sessions for reward video, interstitial, full-screen, splash,
 * native and express ads, mediation banners and their host, an init config, a cursor view, a
 * localized context and a flow. Each test fires callbacks in a fixed order and compares what the
 * recording callbacks heard. Events are SparseArrays: the code sits under -99999987, and payloads
 * under keys such as 50005, 50006 or 50015.
 */
package gdt.ads.listener

import android.util.SparseArray
import android.view.PointerIcon
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import gdt.AdErrorWrapper
import gdt.FullScreenHolder
import gdt.InterstitialHolder
import gdt.NativeBannerItem
import gdt.NativeExpressHolder
import gdt.NativeFeedHolder
import gdt.NativeFeedItem
import gdt.NativeSession
import gdt.RewardVideoHolder
import gdt.SplashHolder
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mediation.BannerMediationAd
import mediation.FullScreenMediationAd
import mediation.InitHolder
import mediation.RewardVideoMediationAd
import mediation.SlotConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.CursorDelegate
import ui.CursorView
import java.util.function.Function

@RunWith(RobolectricTestRunner::class)
class GdtAdDelegateListenerTest {
    /** The ad adapter's callback: keeps every event it hears. */
    private class Heard : Function<SparseArray<Any>, Any> {
        val events = mutableListOf<SparseArray<Any>>()
        /**
         * Reads the value under -99999987 from every recorded event, in arrival order.
         */
        val codes get() = events.map { it[-99999987] }
        /**
         * Returns the Boolean from add, which for a list is always true.
         */
        override fun apply(event: SparseArray<Any>): Any = events.add(event)
    }

    private val error = AdError(5004, "no fill")

    /**
     * A failure event must carry, under 50006, an AdErrorWrapper around the very AdError instance
     * that was passed in.
     */
    private fun assertWrapped(event: SparseArray<Any>) = assertSame(error, (event[50006] as AdErrorWrapper).adError)

    @Test
    fun rewardVideoEvents() {
        val holder = RewardVideoHolder().apply { ad = "ad"; callback = Heard() }
        val heard = holder.callback as Heard
        val listener = GdtAdDelegateListener(holder, 1)
        // This show comes before any load. Only two codes reach the holder's callback afterwards,
        // so it adds nothing there.
        listener.onADShow()
        listener.onADLoad()
        listener.onVideoCached()
        // The load creates the session on the holder. It wraps the holder's ad and is the 50005
        // payload of both recorded events.
        val session = holder.session!!
        assertSame("ad", session.ad)
        assertEquals(listOf(60000, 60003), heard.codes)
        assertTrue(heard.events.all { it[50005] === session })
        listener.onError(error)
        assertEquals(60001, heard.codes.last())
        assertWrapped(heard.events.last())

        // Once the session has its own callback, display events go there instead of to the
        // holder's. The reward map arrives unchanged as the third event's 50010 entry.
        val sessionHeard = Heard().also { session.callback = it }
        val reward = mapOf("amount" to 1)
        listener.onADShow(); listener.onADClick(); listener.onReward(reward); listener.onVideoComplete(); listener.onADClose()
        assertEquals(listOf(60002, 60004, 60007, 60005, 60006), sessionHeard.codes)
        assertSame(reward, sessionHeard.events[2][50010])
    }

    @Test
    fun interstitialAndFullScreenEvents() {
        val interstitial = InterstitialHolder().apply { ad = "ad"; callback = Heard() }
        val listener = GdtAdDelegateListener(interstitial, 5)
        listener.onADClicked()
        listener.onADReceive()
        listener.onVideoCached()
        listener.onNoAD(error)
        // Four callbacks give three codes on the holder's callback, so one of them adds nothing.
        assertEquals(listOf(60008, 60003, 60001), (interstitial.callback as Heard).codes)
        assertSame(interstitial.session, (interstitial.callback as Heard).events[1][50005])
        val heard = Heard().also { interstitial.session.callback = it }
        listener.onADExposure(); listener.onADClicked(); listener.onADOpened(); listener.onADLeftApplication(); listener.onADClosed()
        // These five callbacks give three codes here, while the same five give five codes for full
        // screen below.
        assertEquals(listOf(60009, 60004, 60006), heard.codes)

        val fullScreen = FullScreenHolder().apply { ad = "ad"; callback = Heard() }
        val full = GdtAdDelegateListener(fullScreen, 6)
        full.onADReceive()
        val session = fullScreen.session!!
        full.onADReceive()
        full.onVideoCached()
        full.onNoAD(error)
        assertEquals(listOf(60008, 60008, 60001), (fullScreen.callback as Heard).codes)
        // A second receive reports 60008 again but keeps the first session, so the holder's
        // session is created only once.
        assertSame(session, fullScreen.session)
        assertSame("ad", session.ad)
        val fullHeard = Heard().also { session.callback = it }
        full.onADExposure(); full.onADClicked(); full.onADOpened(); full.onADLeftApplication(); full.onADClosed()
        assertEquals(listOf(60009, 60004, 60011, 60012, 60006), fullHeard.codes)
    }

    @Test
    fun splashEvents() {
        val holder = SplashHolder().apply { ad = "ad"; callback = Heard() }
        val listener = GdtAdDelegateListener(holder, 10)
        listener.onADLoaded(1234L)
        val session = holder.session!!
        listener.onADLoaded(5678L)
        listener.onNoAD(error)
        val heard = holder.callback as Heard
        assertEquals(listOf(60000, 60000, 60001), heard.codes)
        assertTrue(heard.events.take(2).all { it[50005] === session })
        // Each load adds a 60000 event with the same session. The second event carries its own
        // expiry timestamp, 5678, under 50012.
        assertEquals(5678L, heard.events[1][50012])
        // The session keeps a reference back to the holder that made it.
        assertSame(holder, session.owner)
        val sessionHeard = Heard().also { session.callback = it }
        listener.onADExposure(); listener.onADClicked(); listener.onADDismissed()
        assertEquals(listOf(60009, 60004, 60013), sessionHeard.codes)
    }

    @Test
    fun nativeAndFeedListsBecomeItems() {
        val data = object : NativeUnifiedADData {}
        val session = NativeSession(0).apply { callback = Heard() }
        val native = GdtAdDelegateListener(session, 4)
        native.onADLoaded(null as List<*>?)
        native.onADLoaded(emptyList<Any>())
        native.onADLoaded(listOf(data))
        native.onNoAD(error)
        val heard = session.callback as Heard
        // Of the null and empty loads only one is recorded, with an empty list under 50015. The
        // one-ad list becomes a single NativeBannerItem that wraps the same data, is pointed back
        // to by its callback, and starts not loaded.
        assertEquals(listOf(60000, 60000, 60001), heard.codes)
        assertEquals(emptyList<Any>(), heard.events[0][50015])
        val item = (heard.events[1][50015] as List<*>).single() as NativeBannerItem
        assertTrue(item.data === data && item.callback.item === item && !item.loaded)
        assertWrapped(heard.events[2])

        val feed = NativeFeedHolder().apply { callback = Heard() }
        val feedListener = GdtAdDelegateListener(feed, 8)
        feedListener.onADLoaded(null as List<*>?)
        feedListener.onADLoaded(listOf(data))
        feedListener.onNoAD(error)
        val feedHeard = feed.callback as Heard
        // For the feed holder a null list adds no event, so the first event already carries the
        // one NativeFeedItem.
        assertEquals(listOf(60000, 60001), feedHeard.codes)
        val feedItem = (feedHeard.events[0][50015] as List<*>).single() as NativeFeedItem
        assertTrue(feedItem.data === data && feedItem.callback.item === feedItem)
        assertWrapped(feedHeard.events[1])
    }

    @Test
    fun nativeExpressVideoEvents() {
        val holder = NativeExpressHolder().apply { callback = Heard() }
        val listener = GdtAdDelegateListener(holder, 7)
        listener.onVideoComplete(NativeExpressADView())
        listener.onVideoError(NativeExpressADView(), error)
        val heard = holder.callback as Heard
        // Express video completion and error reach the holder's callback as 60005 and 60010, and
        // the error is wrapped as in the other failures.
        assertEquals(listOf(60005, 60010), heard.codes)
        assertWrapped(heard.events[1])
    }

    /** The mediation host: answers its bidding mode and records what it is told. */
    private class Host(val clientBidding: Boolean, val multiBidding: Boolean) : SlotConfig.ResultHandler {
        val told = mutableListOf<Any?>()
        override fun isClientBidding() = clientBidding
        override fun isMultiBidding() = multiBidding
        /**
         * The mediation ad argument is ignored; only the ad is recorded, so told shows both what
         * the host heard and how often.
         */
        override fun notifyAdSuccess(ad: Any?, gmAd: Function<SparseArray<Any>, Any>?) { told.add(ad) }
        override fun notifyAdFailed(code: Int, message: String?) { told.add("$code $message") }
    }

    /**
     * Each banner gets a fresh SlotConfig over the host, plus an optional view whose ECPM and
     * level set the price.
     */
    private fun banner(host: Host, view: UnifiedBannerView?) =
        BannerMediationAd().apply { slot = SlotConfig(host); bannerView = view }

    @Test
    fun bannerNotifiesTheHostOnceWithItsPrice() {
        val client = Host(clientBidding = true, multiBidding = false)
        val paid = banner(client, UnifiedBannerView(250, "A"))
        // Every event uses a new listener, yet the host hears only one notice. The tell-once rule
        // is therefore not held by the listener instance. Price 250 becomes cpm 250.0.
        GdtAdDelegateListener(paid, 0).onADReceive()
        GdtAdDelegateListener(paid, 0).onADReceive()
        GdtAdDelegateListener(paid, 0).onNoAD(error)
        assertEquals(listOf<Any>(paid), client.told)
        assertEquals(250.0, paid.cpm, 0.0)
        // A negative ECPM, here -3, gives cpm 0.0.
        val free = banner(client, UnifiedBannerView(-3, "A"))
        GdtAdDelegateListener(free, 0).onADReceive()
        assertEquals(0.0, free.cpm, 0.0)

        val multi = banner(Host(clientBidding = false, multiBidding = true), UnifiedBannerView(250, "B"))
        GdtAdDelegateListener(multi, 0).onADReceive()
        // In multi-bidding the level string is copied to cpmLevel.
        assertEquals("B", multi.cpmLevel)
        val plain = Host(clientBidding = false, multiBidding = false)
        val unpriced = banner(plain, UnifiedBannerView(250, "C"))
        GdtAdDelegateListener(unpriced, 0).onADReceive()
        val viewless = banner(plain, null)
        GdtAdDelegateListener(viewless, 0).onADReceive()
        assertTrue(unpriced.cpm == 0.0 && unpriced.cpmLevel == null)
        // With neither bidding mode no price or level is set, and a banner with no view is still
        // reported as a success.
        assertEquals(listOf<Any>(unpriced, viewless), plain.told)

        val failing = Host(clientBidding = false, multiBidding = false)
        GdtAdDelegateListener(banner(failing, null), 0).onNoAD(null)
        val failed = banner(failing, null)
        GdtAdDelegateListener(failed, 0).onNoAD(error)
        GdtAdDelegateListener(failed, 0).onADReceive()
        // A null error is reported as -1 with the message 位置错误. A receive after a failure on the
        // same ad adds nothing.
        assertEquals(listOf("-1 位置错误", "5004 no fill"), failing.told)
    }

    @Test
    fun bannerAndMediationAdEventsReachTheMediationAd() {
        val ad = BannerMediationAd()
        val listener = GdtAdDelegateListener(ad, 0)
        listener.onADExposure()
        val heard = Heard().also { ad.mGMAd = it }
        listener.onADExposure(); listener.onADClicked(); listener.onADClosed(); listener.onADLeftApplication()
        // The exposure before mGMAd is set must pass without throwing. After that, the four banner
        // events arrive as 1008, 1009, 1014 and 1016.
        assertEquals(listOf(1008, 1009, 1014, 1016), heard.codes)

        val reward = RewardVideoMediationAd().apply { mGMAd = Heard() }
        GdtAdDelegateListener(reward, 14).onADClicked()
        GdtAdDelegateListener(reward, 14).onADExposed()
        val full = FullScreenMediationAd().apply { mGMAd = Heard() }
        GdtAdDelegateListener(full, 15).onADClicked()
        GdtAdDelegateListener(full, 15).onADExposed()
        // Reward and full-screen mediation ads map a click to 1009 and an exposure to 1008, the
        // same codes the banner uses.
        assertEquals(listOf(1009, 1008), (reward.mGMAd as Heard).codes)
        assertEquals(listOf(1009, 1008), (full.mGMAd as Heard).codes)
    }

    @Test
    fun initDialogButtonReachesTheInitCallback() {
        GdtAdDelegateListener(InitHolder(), 0).onButtonClick(1)
        val heard = Heard()
        GdtAdDelegateListener(InitHolder().apply { config = MediationInitConfig(heard) }, 0).onButtonClick(2)
        // With no config the button click is dropped without error. With a config, the button
        // index arrives under 8095 in an 8212 event.
        assertEquals(listOf(8212), heard.codes)
        assertEquals(2, heard.events[0][8095])
    }

    @Test
    fun cursorAndLocalizedStrings() {
        val context = RuntimeEnvironment.getApplication()
        val view = CursorView(context)
        val cursors = GdtAdDelegateListener(CursorDelegate(view), 0)
        // Cursor names map to system pointer icons: "text" to TYPE_TEXT and "none" to TYPE_NULL,
        // while null falls back to TYPE_ARROW.
        cursors.setCursorType("text")
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_TEXT), view.pointerIcon)
        cursors.setCursorType("none")
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_NULL), view.pointerIcon)
        cursors.setCursorType(null)
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW), view.pointerIcon)

        val strings = GdtAdDelegateListener(LocalizedContextHolder(context), 0)
        // app_name is expected to come back empty both with no language code and with zh_Hans_CN.
        // An unknown resource name gives null.
        assertEquals("", strings.getLocalizedString("app_name", null))
        assertEquals("", strings.getLocalizedString("app_name", "zh_Hans_CN"))
        assertNull(strings.getLocalizedString("no_such_string", "en"))
    }

    @Test
    fun collectHandsTheDelegateFlowOn() {
        val got = mutableListOf<Any?>()
        // runBlocking waits for the suspending collect, so both values are in place, in flow
        // order, before the assertion.
        runBlocking { GdtAdDelegateListener(flowOf(1, 2), 0).collect { got.add(it) } }
        assertEquals(listOf<Any>(1, 2), got)
    }

    @Test
    fun digitsAndMarkersOnly() {
        assertTrue("09#*".all { GdtAdDelegateListener.isDigitOrMarker(it.code) })
        // '/' and ':' are the characters just below '0' and just above '9', so the digit range is
        // checked at both ends. -1 must be rejected too.
        assertFalse("/:a+".any { GdtAdDelegateListener.isDigitOrMarker(it.code) } || GdtAdDelegateListener.isDigitOrMarker(-1))
    }
}
