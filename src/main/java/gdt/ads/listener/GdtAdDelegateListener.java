/*
 * Adapts ad-SDK callbacks for banner, interstitial, full-screen, reward-video, splash, native and
 * init listeners, plus cursor, string-resource and Flow calls, onto one object chosen at
 * construction. Each instance holds an untyped delegate and an integer listenerType. Each callback
 * casts the delegate to the holder type its branch expects; when the delegate's class does not
 * match, the cast throws ClassCastException. Most callbacks put an integer event code and optional
 * payload into a SparseArray and pass it to a callback held by the delegate or its session. When
 * that holder, session or callback is null, the event is dropped without error. Load and error
 * events usually go through the holder's own callback, and later events such as show, click, close
 * and reward go through the session's callback, so those later events are delivered only after a
 * load has produced a session.
 */
package gdt.ads.listener;

import support.CollectorWrapper;
import support.CursorDelegate;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import ui.CursorView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.PointerIcon;

import androidx.concurrent.futures.BridgeHelpers;

import logging.BridgeLog;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import kotlin.Unit;

import gdt.AdErrorWrapper;
import gdt.FullScreenHolder;
import gdt.InterstitialHolder;
import gdt.InterstitialSession;
import gdt.NativeBannerItem;
import gdt.NativeBannerItemCallback;
import gdt.NativeExpressHolder;
import gdt.NativeFeedHolder;
import gdt.NativeFeedItem;
import gdt.NativeFeedItemCallback;
import gdt.NativeSession;
import gdt.RewardVideoHolder;
import gdt.RewardVideoSession;
import gdt.SplashHolder;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mediation.BannerMediationAd;
import mediation.FullScreenMediationAd;
import mediation.InitHolder;
import mediation.RewardVideoMediationAd;
import mediation.SlotConfig;

/**
 * Implements many SDK listener interfaces, but each instance serves one role chosen by
 * listenerType. Callbacks that belong to other roles either do nothing or fall into a default
 * branch that casts the delegate to a type the caller may not have supplied.
 */
public final class GdtAdDelegateListener implements Flow, NativeADUnifiedListener, UnifiedInterstitialADListener, NativeExpressMediaListener, RewardVideoADListener, SplashADListener, NativeADEventListener, UnifiedBannerADListener, GDTAppDialogClickListener {
    /**
     * Target that every forwarding method casts before use. It is public and not final, so it can
     * be assigned after construction; the no-argument constructor leaves it null until then.
     */
    public Object delegate;
    /**
     * Switch selector for callbacks shared by several ad formats. Values with their own branches
     * are 4, 5, 6, 8, 10, 14 and 15. Any other value reaches a default branch, and the type that
     * branch casts to differs by method: BannerMediationAd in most methods, FullScreenHolder in
     * onADOpened, RewardVideoHolder in onVideoCached and NativeFeedHolder in onADLoaded(List).
     */
    public final int listenerType;

    /**
     * Tests a character code: 48 to 57 are the ASCII digits '0' to '9', and 35 and 42 are '#' and
     * '*'. For example, '7' (55) gives true, '#' gives true and 'a' (97) gives false.
     */
    public static boolean isDigitOrMarker(int i) {
        // The upper bound is exclusive, so 58 (':') fails the range test and then also fails both
        // equality checks.
        if (48 > i || i >= 58) {
            return i == 35 || i == 42;
        }
        return true;
    }

    private final void onCloseInternal() {
    }

    private final void onClickInternal() {
    }

    private final void onDismissInternal() {
    }

    private final void onErrorInternal(AdError adError) {
    }

    private final void onExposeInternal() {
    }

    private final void onFailInternal(AdError adError) {
    }

    private final void onLoadInternal() {
    }

    private final void onRenderInternal() {
    }

    private final void onRewardInternal() {
    }

    private final void onShowInternal() {
    }

    private final void onVideoInternal() {
    }

    /**
     * Requires the delegate to be a CursorDelegate whose view is a CursorView; otherwise the casts
     * throw. The cursor name is resolved to a system pointer type, which is then applied to that
     * view.
     */
    public void setCursorType(final String str) {
        CursorDelegate cursorDelegate = (CursorDelegate) this.delegate;
        CursorView cursorView = (CursorView) cursorDelegate.view;
        // Lazily builds the shared table from cursor names to system pointer types.
        if (CursorDelegate.cursorTypes == null) {
            // The table goes into a static field on CursorDelegate, so it is built on the first
            // call and reused by every later call on any instance.
            HashMap<String, Integer> cursorMap = new HashMap<>();
            cursorMap.put("alias", PointerIcon.TYPE_ALIAS);
            cursorMap.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            cursorMap.put("basic", PointerIcon.TYPE_ARROW);
            cursorMap.put("cell", PointerIcon.TYPE_CELL);
            cursorMap.put("click", PointerIcon.TYPE_HAND);
            cursorMap.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            cursorMap.put("copy", PointerIcon.TYPE_COPY);
            cursorMap.put("forbidden", PointerIcon.TYPE_NO_DROP);
            cursorMap.put("grab", PointerIcon.TYPE_GRAB);
            cursorMap.put("grabbing", PointerIcon.TYPE_GRABBING);
            cursorMap.put("help", PointerIcon.TYPE_HELP);
            // Several names share one pointer type: "move" and "allScroll" both give
            // TYPE_ALL_SCROLL, and "forbidden" and "noDrop" both give TYPE_NO_DROP. The many
            // resize names collapse onto four double-arrow types.
            cursorMap.put("move", PointerIcon.TYPE_ALL_SCROLL);
            cursorMap.put("none", PointerIcon.TYPE_NULL);
            cursorMap.put("noDrop", PointerIcon.TYPE_NO_DROP);
            cursorMap.put("precise", PointerIcon.TYPE_CROSSHAIR);
            cursorMap.put("text", PointerIcon.TYPE_TEXT);
            cursorMap.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            cursorMap.put("wait", PointerIcon.TYPE_WAIT);
            cursorMap.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            cursorMap.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            CursorDelegate.cursorTypes = cursorMap;
        }
        // Unknown or null cursor names fall back to TYPE_ARROW, the same value stored for "basic".
        int intValue = CursorDelegate.cursorTypes.getOrDefault(str, PointerIcon.TYPE_ARROW);
        // The icon is taken from the view's own context, so it uses that view's resources and
        // display.
        cursorView.setPointerIcon(PointerIcon.getSystemIcon(cursorView.getContext(), intValue));
    }

    /**
     * Looks up a string resource by its name, optionally in a given language. Returns null when no
     * string resource of that name exists in the application's package.
     */
    public final String getLocalizedString(String key, String languageCode) {
        Context context;
        // Requires a LocalizedContextHolder delegate; its context supplies both the base
        // configuration and the package name.
        LocalizedContextHolder localizedContextHolder = (LocalizedContextHolder) this.delegate;
        if (languageCode != null) {
            Locale locale = LocalizedContextHolder.localeOf(languageCode);
            // Copies the current configuration instead of changing it in place, so the holder's
            // context keeps its own locale. The locale is set only on the derived context built
            // from this copy.
            Configuration configuration = new Configuration(localizedContextHolder.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = localizedContextHolder.context.createConfigurationContext(configuration);
        } else {
            // With a null language code, the lookup uses the holder's context unchanged, so it
            // follows the device's current locale.
            context = localizedContextHolder.context;
        }
        String packageName = localizedContextHolder.context.getPackageName();
        // getIdentifier returns 0 when the name is not found, and the next check turns that into a
        // null result instead of letting getString throw.
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Forwards collection to the delegate Flow, wrapping the caller's collector in
        // CollectorWrapper with mode 2.
        Object collect = ((Flow) this.delegate).collect(new CollectorWrapper(flowCollector, 2), continuation);
        // Follows the Kotlin suspend-function contract as seen from Java. A COROUTINE_SUSPENDED
        // marker is passed back unchanged so the caller suspends. Any other completed result is
        // replaced by Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }

    @Override
    public final void onADClick() {
        BridgeLog.log("adn onADClick");
        // Reward-video click. It needs the session, and its callback, that exists once loading has
        // completed; clicks before then are dropped.
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        RewardVideoSession rewardVideoSession = rewardVideoHolder.session;
        if (rewardVideoSession == null || rewardVideoSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        // putEvent fills the bundle for event code 60004, the same code the interstitial,
        // full-screen and splash click branches send.
        BridgeHelpers.putEvent(60004, sparseArray, -99999987, -99999985, Void.class);
        rewardVideoSession.callback.apply(sparseArray);
    }

    @Override
    public final void onADClicked() {
        // Types 5, 6 and 10 send code 60004 through their session callback. Types 14 and 15 call
        // notifyOnClickAd on the mediation ad. Any other type is treated as a banner and sends
        // code 1009 to mGMAd.
        switch (this.listenerType) {
            case 5:
                BridgeLog.log("onADClicked");
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                InterstitialSession interstitialSession = interstitialHolder.session;
                if (interstitialSession == null || interstitialSession.callback == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                BridgeHelpers.putEvent(60004, sparseArray, -99999987, -99999985, Void.class);
                interstitialSession.callback.apply(sparseArray);
                return;
            case 6:
                BridgeLog.log("onADClicked");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                InterstitialSession interstitialSession2 = fullScreenHolder.session;
                if (interstitialSession2 == null || interstitialSession2.callback == null) {
                    return;
                }
                SparseArray sparseArray2 = new SparseArray();
                BridgeHelpers.putEvent(60004, sparseArray2, -99999987, -99999985, Void.class);
                interstitialSession2.callback.apply(sparseArray2);
                return;
            case 10:
                BridgeLog.log("onADClicked");
                SplashHolder splashHolder = (SplashHolder) this.delegate;
                NativeSession nativeSession = splashHolder.session;
                if (nativeSession == null || nativeSession.callback == null) {
                    return;
                }
                SparseArray sparseArray3 = new SparseArray();
                BridgeHelpers.putEvent(60004, sparseArray3, -99999987, -99999985, Void.class);
                nativeSession.callback.apply(sparseArray3);
                return;
            case 14:
                ((RewardVideoMediationAd) this.delegate).notifyOnClickAd();
                return;
            case 15:
                ((FullScreenMediationAd) this.delegate).notifyOnClickAd();
                return;
            default:
                // The delegate is cast to BannerMediationAd but used through its
                // MediationBaseAdBridge type, because only mGMAd is needed here.
                MediationBaseAdBridge mediationBaseAdBridge = (BannerMediationAd) this.delegate;
                if (mediationBaseAdBridge.mGMAd != null) {
                    SparseArray<Object> sparseArray4 = new SparseArray<>();
                    BridgeHelpers.putEvent(1009, sparseArray4, -99999987, -99999985, Void.class);
                    mediationBaseAdBridge.mGMAd.apply(sparseArray4);
                }
                return;
        }
    }

    @Override
    public final void onADClose() {
        BridgeLog.log("adn onADClose");
        // Reward-video close, sent as code 60006 through the session callback.
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        RewardVideoSession rewardVideoSession = rewardVideoHolder.session;
        if (rewardVideoSession == null || rewardVideoSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeHelpers.putEvent(60006, sparseArray, -99999987, -99999985, Void.class);
        rewardVideoSession.callback.apply(sparseArray);
    }

    @Override
    public final void onADClosed() {
        // Types 5 and 6 send code 60006 through their session. Every other type, splash included,
        // is treated as a banner and sends code 1014 to mGMAd.
        switch (this.listenerType) {
            case 5:
                BridgeLog.log("onADClose");
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                InterstitialSession interstitialSession = interstitialHolder.session;
                if (interstitialSession == null || interstitialSession.callback == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                BridgeHelpers.putEvent(60006, sparseArray, -99999987, -99999985, Void.class);
                interstitialSession.callback.apply(sparseArray);
                return;
            case 6:
                BridgeLog.log("onADClose");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                InterstitialSession interstitialSession2 = fullScreenHolder.session;
                if (interstitialSession2 == null || interstitialSession2.callback == null) {
                    return;
                }
                SparseArray sparseArray2 = new SparseArray();
                BridgeHelpers.putEvent(60006, sparseArray2, -99999987, -99999985, Void.class);
                interstitialSession2.callback.apply(sparseArray2);
                return;
            default:
                MediationBaseAdBridge mediationBaseAdBridge = (BannerMediationAd) this.delegate;
                if (mediationBaseAdBridge.mGMAd != null) {
                    SparseArray<Object> sparseArray3 = new SparseArray<>();
                    BridgeHelpers.putEvent(1014, sparseArray3, -99999987, -99999985, Void.class);
                    mediationBaseAdBridge.mGMAd.apply(sparseArray3);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onADDismissed() {
        BridgeLog.log("onADDismissed");
        // Splash dismissal, sent as code 60013 and only when a splash session with a callback
        // exists.
        SplashHolder splashHolder = (SplashHolder) this.delegate;
        NativeSession nativeSession = splashHolder.session;
        if (nativeSession == null || nativeSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeHelpers.putEvent(60013, sparseArray, -99999987, -99999985, Void.class);
        nativeSession.callback.apply(sparseArray);
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADExpose() {
    }

    @Override
    public final void onADExposed() {
        // Any type other than 14 is treated as a full-screen mediation ad, not only type 15.
        if (this.listenerType != 14) {
            ((FullScreenMediationAd) this.delegate).notifyOnShowAd();
            return;
        }
        ((RewardVideoMediationAd) this.delegate).notifyOnShowAd();
    }

    @Override
    public final void onADExposure() {
        // Exposure uses code 60009 for types 5, 6 and 10, and code 1008 for the banner default.
        switch (this.listenerType) {
            case 5:
                BridgeLog.log("onADExposure");
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                InterstitialSession interstitialSession = interstitialHolder.session;
                if (interstitialSession == null || interstitialSession.callback == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                BridgeHelpers.putEvent(60009, sparseArray, -99999987, -99999985, Void.class);
                interstitialSession.callback.apply(sparseArray);
                return;
            case 6:
                BridgeLog.log("onADExposure");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                InterstitialSession interstitialSession2 = fullScreenHolder.session;
                if (interstitialSession2 == null || interstitialSession2.callback == null) {
                    return;
                }
                SparseArray sparseArray2 = new SparseArray();
                BridgeHelpers.putEvent(60009, sparseArray2, -99999987, -99999985, Void.class);
                interstitialSession2.callback.apply(sparseArray2);
                return;
            case 10:
                BridgeLog.log("onADExposure");
                SplashHolder splashHolder = (SplashHolder) this.delegate;
                NativeSession nativeSession = splashHolder.session;
                if (nativeSession == null || nativeSession.callback == null) {
                    return;
                }
                SparseArray sparseArray3 = new SparseArray();
                BridgeHelpers.putEvent(60009, sparseArray3, -99999987, -99999985, Void.class);
                nativeSession.callback.apply(sparseArray3);
                return;
            default:
                MediationBaseAdBridge mediationBaseAdBridge = (BannerMediationAd) this.delegate;
                if (mediationBaseAdBridge.mGMAd != null) {
                    SparseArray<Object> sparseArray4 = new SparseArray<>();
                    BridgeHelpers.putEvent(1008, sparseArray4, -99999987, -99999985, Void.class);
                    mediationBaseAdBridge.mGMAd.apply(sparseArray4);
                }
                return;
        }
    }

    @Override
    public final void onADLeftApplication() {
        // Type 5 ignores leaving the application. Type 6 sends code 60012, and the banner default
        // sends code 1016.
        switch (this.listenerType) {
            case 5:
                return;
            case 6:
                BridgeLog.log("onADLeftApplication");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                InterstitialSession interstitialSession = fullScreenHolder.session;
                if (interstitialSession == null || interstitialSession.callback == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                BridgeHelpers.putEvent(60012, sparseArray, -99999987, -99999985, Void.class);
                interstitialSession.callback.apply(sparseArray);
                return;
            default:
                MediationBaseAdBridge mediationBaseAdBridge = (BannerMediationAd) this.delegate;
                if (mediationBaseAdBridge.mGMAd != null) {
                    SparseArray<Object> sparseArray2 = new SparseArray<>();
                    BridgeHelpers.putEvent(1016, sparseArray2, -99999987, -99999985, Void.class);
                    mediationBaseAdBridge.mGMAd.apply(sparseArray2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onADLoad() {
        BridgeLog.log("adn onADLoad");
        // Reward-video load success. prepareLoad runs before the session is read, so the bundle
        // carries the session as it stands after that call. With no holder callback, neither step
        // runs.
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        if (rewardVideoHolder.callback != null) {
            rewardVideoHolder.prepareLoad();
            SparseArray sparseArray = new SparseArray();
            // Load bundles write the two header keys directly: code 60000 under -99999987, and
            // null under -99999985.
            sparseArray.put(-99999987, 60000);
            sparseArray.put(-99999985, null);
            // The session travels to the receiver under key 50005; later reward-video events are
            // delivered through this session's callback.
            sparseArray.put(50005, rewardVideoHolder.session);
            rewardVideoHolder.callback.apply(sparseArray);
        }
    }

    @Override
    public final void onADLoaded(long j) {
        BridgeLog.log("onADLoaded expireTimestamp = " + j);
        // Splash load success. The SDK's expiry timestamp is logged and also sent under key 50012.
        SplashHolder splashHolder = (SplashHolder) this.delegate;
        if (splashHolder.callback != null) {
            // Creates the session only on the first load, so a repeated load reuses the same
            // session and whatever callback was already set on it.
            if (splashHolder.session == null) {
                NativeSession nativeSession = new NativeSession(1);
                nativeSession.ad = splashHolder.ad;
                nativeSession.owner = splashHolder;
                splashHolder.session = nativeSession;
            }
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60000);
            sparseArray.put(-99999985, null);
            sparseArray.put(50005, splashHolder.session);
            sparseArray.put(50012, j);
            splashHolder.callback.apply(sparseArray);
        }
    }

    @Override
    public final void onADOpened() {
        // Type 5 ignores this event. Every other type casts the delegate to FullScreenHolder and
        // sends code 60011.
        switch (this.listenerType) {
            case 5:
                return;
            default:
                BridgeLog.log("onADOpened");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                InterstitialSession interstitialSession = fullScreenHolder.session;
                if (interstitialSession == null || interstitialSession.callback == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                BridgeHelpers.putEvent(60011, sparseArray, -99999987, -99999985, Void.class);
                interstitialSession.callback.apply(sparseArray);
                return;
        }
    }

    @Override
    public final void onADPresent() {
    }

    @Override
    public final void onADReceive() {
        // Types 5 and 6 report a received ad with code 60008. Any other type is treated as a
        // banner and reports success through the slot's result handler.
        switch (this.listenerType) {
            case 5:
                BridgeLog.log("adn onADReceive");
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                if (interstitialHolder.callback != null) {
                    // prepareLoad must run before the session is put into the bundle, as in the
                    // reward-video load path.
                    interstitialHolder.prepareLoad();
                    SparseArray sparseArray = new SparseArray();
                    sparseArray.put(-99999987, 60008);
                    sparseArray.put(-99999985, null);
                    sparseArray.put(50005, interstitialHolder.session);
                    interstitialHolder.callback.apply(sparseArray);
                    return;
                }
                return;
            case 6:
                BridgeLog.log("adn onADReceive");
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                if (fullScreenHolder.callback != null) {
                    // Full-screen holders create their session here if none exists. The new
                    // session gets the holder's ad but, unlike the splash path, no owner.
                    if (fullScreenHolder.session == null) {
                        InterstitialSession interstitialSession = new InterstitialSession(1);
                        interstitialSession.ad = fullScreenHolder.ad;
                        fullScreenHolder.session = interstitialSession;
                    }
                    SparseArray sparseArray2 = new SparseArray();
                    sparseArray2.put(-99999987, 60008);
                    sparseArray2.put(-99999985, null);
                    sparseArray2.put(50005, fullScreenHolder.session);
                    fullScreenHolder.callback.apply(sparseArray2);
                    return;
                }
                return;
            default:
                BannerMediationAd bannerMediationAd = (BannerMediationAd) this.delegate;
                // The notified flag lets the banner report only one outcome. Whichever of this
                // method or onNoAD runs first sets it, and every later call to either method
                // returns early.
                if (bannerMediationAd.notified) {
                    return;
                }
                bannerMediationAd.notified = true;
                UnifiedBannerView unifiedBannerView = bannerMediationAd.bannerView;
                SlotConfig slotConfig = bannerMediationAd.slot;
                if (unifiedBannerView != null) {
                    // Client bidding reports the numeric eCPM, with zero or negative values
                    // reported as 0.0: -1 gives 0.0 and 350 gives 350. Multi-bidding reports the
                    // eCPM level instead. With no banner view, no price is set, but success is
                    // still reported.
                    if (slotConfig.resultHandler.isClientBidding()) {
                        int ecpm = unifiedBannerView.getECPM();
                        bannerMediationAd.setCpm(ecpm > 0 ? ecpm : 0.0);
                    } else if (slotConfig.resultHandler.isMultiBidding()) {
                        bannerMediationAd.setCpmLevel(unifiedBannerView.getECPMLevel());
                    }
                }
                slotConfig.resultHandler.notifyAdSuccess(bannerMediationAd, bannerMediationAd.mGMAd);
                return;
        }
    }

    @Override
    public final void onADShow() {
        BridgeLog.log("adn onADShow");
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        RewardVideoSession rewardVideoSession = rewardVideoHolder.session;
        if (rewardVideoSession == null || rewardVideoSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeHelpers.putEvent(60002, sparseArray, -99999987, -99999985, Void.class);
        rewardVideoSession.callback.apply(sparseArray);
    }

    @Override
    public final void onADStatusChanged() {
    }

    @Override
    public final void onADTick(long j) {
    }

    @Override
    public final void onButtonClick(int i) {
        // Relays a button click from an app dialog to the init callback as code 8212, with the
        // clicked button's index under key 8095. It does nothing when no config or init callback
        // is present.
        InitHolder initHolder = (InitHolder) this.delegate;
        MediationInitConfig mediationInitConfig = initHolder.config;
        if (mediationInitConfig == null || mediationInitConfig.getInitCallback() == null) {
            return;
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        BridgeHelpers.putEvent(8212, sparseArray, -99999987, -99999985, Void.class);
        sparseArray.put(8095, i);
        initHolder.config.getInitCallback().apply(sparseArray);
    }

    @Override
    public final void onError(AdError adError) {
        BridgeLog.log("adnOnError adError = " + adError);
        // Reward-video load error. It uses the holder's callback, not the session's, so failures
        // are reported even when no session exists.
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        if (rewardVideoHolder.callback != null) {
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60001);
            sparseArray.put(-99999985, null);
            // The SDK error is wrapped in AdErrorWrapper under key 50006, the same key every error
            // bundle in this listener uses.
            sparseArray.put(50006, new AdErrorWrapper(adError));
            rewardVideoHolder.callback.apply(sparseArray);
        }
    }

    @Override
    public final void onADLoaded(List list) {
        // Type 4 wraps each ad as a NativeBannerItem for a NativeSession delegate. Every other
        // type wraps each ad as a NativeFeedItem for a NativeFeedHolder delegate.
        switch (this.listenerType) {
            case 4:
                StringBuilder sb = new StringBuilder("onADLoaded native list = ");
                sb.append(list);
                sb.append(" list.size = ");
                // A null list is logged with size 0, and the next check then returns without
                // calling back. An empty list still reaches the callback, as an empty item list.
                sb.append(list != null ? list.size() : 0);
                BridgeLog.log(sb.toString());
                NativeSession nativeSession = (NativeSession) this.delegate;
                if (nativeSession.callback == null || list == null) {
                    return;
                }
                SparseArray sparseArray = new SparseArray();
                sparseArray.put(-99999987, 60000);
                sparseArray.put(-99999985, null);
                ArrayList arrayList = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Each element is cast to NativeUnifiedADData, so a list holding any other
                    // type throws here.
                    NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) it.next();
                    NativeBannerItem nativeBannerItem = new NativeBannerItem();
                    // Each item starts with loaded set to false and gets its own callback object
                    // bound to that item. The SDK data object is stored on the item, not copied.
                    nativeBannerItem.loaded = false;
                    nativeBannerItem.callback = new NativeBannerItemCallback(nativeBannerItem);
                    nativeBannerItem.data = nativeUnifiedADData;
                    arrayList.add(nativeBannerItem);
                }
                sparseArray.put(50015, arrayList);
                nativeSession.callback.apply(sparseArray);
                return;
            default:
                StringBuilder sb2 = new StringBuilder("onADLoaded native list = ");
                sb2.append(list);
                sb2.append(" list.size = ");
                sb2.append(list != null ? list.size() : 0);
                BridgeLog.log(sb2.toString());
                NativeFeedHolder nativeFeedHolder = (NativeFeedHolder) this.delegate;
                if (nativeFeedHolder.callback == null || list == null) {
                    return;
                }
                SparseArray sparseArray2 = new SparseArray();
                ArrayList arrayList2 = new ArrayList(list.size());
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    NativeUnifiedADData nativeUnifiedADData2 = (NativeUnifiedADData) it2.next();
                    NativeFeedItem nativeFeedItem = new NativeFeedItem();
                    nativeFeedItem.loaded = false;
                    nativeFeedItem.callback = new NativeFeedItemCallback(nativeFeedItem);
                    nativeFeedItem.data = nativeUnifiedADData2;
                    arrayList2.add(nativeFeedItem);
                }
                sparseArray2.put(50015, arrayList2);
                // The header keys are written after the item list here, but SparseArray lookups
                // are by key, so the receiver sees the same bundle as in the type 4 branch.
                sparseArray2.put(-99999987, 60000);
                sparseArray2.put(-99999985, null);
                nativeFeedHolder.callback.apply(sparseArray2);
                return;
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        // Types 4, 5, 6 and 10 send code 60001 with the wrapped error through their holder's
        // callback. Type 8 hands off to NativeFeedHolder.notifyError. Any other type is treated as
        // a banner failure.
        switch (this.listenerType) {
            case 4:
                BridgeLog.log("onNoAD adError = " + adError);
                NativeSession nativeSession = (NativeSession) this.delegate;
                if (nativeSession.callback != null) {
                    SparseArray sparseArray = new SparseArray();
                    sparseArray.put(-99999987, 60001);
                    sparseArray.put(-99999985, null);
                    sparseArray.put(50006, new AdErrorWrapper(adError));
                    nativeSession.callback.apply(sparseArray);
                    return;
                }
                return;
            case 5:
                BridgeLog.log("adnOnError adError = " + adError);
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                if (interstitialHolder.callback != null) {
                    SparseArray sparseArray2 = new SparseArray();
                    sparseArray2.put(-99999987, 60001);
                    sparseArray2.put(-99999985, null);
                    sparseArray2.put(50006, new AdErrorWrapper(adError));
                    interstitialHolder.callback.apply(sparseArray2);
                    return;
                }
                return;
            case 6:
                BridgeLog.log("adnOnError adError = " + adError);
                FullScreenHolder fullScreenHolder = (FullScreenHolder) this.delegate;
                if (fullScreenHolder.callback != null) {
                    SparseArray sparseArray3 = new SparseArray();
                    sparseArray3.put(-99999987, 60001);
                    sparseArray3.put(-99999985, null);
                    sparseArray3.put(50006, new AdErrorWrapper(adError));
                    fullScreenHolder.callback.apply(sparseArray3);
                    return;
                }
                return;
            case 8:
                BridgeLog.log("onNoAD adError = " + adError);
                NativeFeedHolder.notifyError((NativeFeedHolder) this.delegate, adError);
                return;
            case 10:
                BridgeLog.log("onNoAD adError = " + adError);
                SplashHolder splashHolder = (SplashHolder) this.delegate;
                if (splashHolder.callback != null) {
                    SparseArray sparseArray4 = new SparseArray();
                    sparseArray4.put(-99999987, 60001);
                    sparseArray4.put(-99999985, null);
                    sparseArray4.put(50006, new AdErrorWrapper(adError));
                    splashHolder.callback.apply(sparseArray4);
                    return;
                }
                return;
            default:
                BannerMediationAd bannerMediationAd = (BannerMediationAd) this.delegate;
                if (bannerMediationAd.notified) {
                    return;
                }
                bannerMediationAd.notified = true;
                // With a null error, the banner failure is reported with code -1 and the fixed
                // fallback message, so the result handler always receives a code and a message.
                bannerMediationAd.slot.resultHandler.notifyAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "位置错误");
                return;
        }
    }

    @Override
    public final void onRenderFail() {
    }

    @Override
    public final void onRenderSuccess() {
    }

    @Override
    public final void onReward(Map map) {
        // Reward granted. The SDK's map is passed on as-is under key 50010 with code 60007, and
        // only when a session with a callback exists.
        BridgeHelpers.log("adn onReward map = ", map);
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        RewardVideoSession rewardVideoSession = rewardVideoHolder.session;
        if (rewardVideoSession == null || rewardVideoSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeHelpers.putEvent(60007, sparseArray, -99999987, -99999985, Void.class);
        sparseArray.put(50010, map);
        rewardVideoSession.callback.apply(sparseArray);
    }

    @Override
    public final void onVideoCached() {
        // Type 5 reports a cached video with code 60003 after prepareLoad. Type 6 ignores this
        // event. Every other type is treated as reward video and takes the same steps.
        switch (this.listenerType) {
            case 5:
                BridgeLog.log("adn onVideoCached");
                InterstitialHolder interstitialHolder = (InterstitialHolder) this.delegate;
                if (interstitialHolder.callback != null) {
                    interstitialHolder.prepareLoad();
                    SparseArray sparseArray = new SparseArray();
                    sparseArray.put(-99999987, 60003);
                    sparseArray.put(-99999985, null);
                    sparseArray.put(50005, interstitialHolder.session);
                    interstitialHolder.callback.apply(sparseArray);
                    return;
                }
                return;
            case 6:
                return;
            default:
                BridgeLog.log("adn onVideoCached");
                RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
                if (rewardVideoHolder.callback != null) {
                    rewardVideoHolder.prepareLoad();
                    SparseArray sparseArray2 = new SparseArray();
                    sparseArray2.put(-99999987, 60003);
                    sparseArray2.put(-99999985, null);
                    sparseArray2.put(50005, rewardVideoHolder.session);
                    rewardVideoHolder.callback.apply(sparseArray2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onVideoComplete() {
        BridgeLog.log("adn onVideoComplete");
        // Reward-video playback finished, sent as code 60005 through the session callback.
        RewardVideoHolder rewardVideoHolder = (RewardVideoHolder) this.delegate;
        RewardVideoSession rewardVideoSession = rewardVideoHolder.session;
        if (rewardVideoSession == null || rewardVideoSession.callback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeHelpers.putEvent(60005, sparseArray, -99999987, -99999985, Void.class);
        rewardVideoSession.callback.apply(sparseArray);
    }

    @Override
    public final void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        BridgeLog.log("onVideoError nativeExpressADView = " + nativeExpressADView + " adError = " + adError);
        // Express-ad video error, sent as code 60010 through the holder's callback. Unlike the
        // load bundles, key -99999985 holds Void.class here instead of null.
        NativeExpressHolder nativeExpressHolder = (NativeExpressHolder) this.delegate;
        if (nativeExpressHolder.callback != null) {
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60010);
            sparseArray.put(-99999985, Void.class);
            sparseArray.put(50006, new AdErrorWrapper(adError));
            nativeExpressHolder.callback.apply(sparseArray);
        }
    }

    @Override
    public final void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoPause(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoReady(NativeExpressADView nativeExpressADView, long j) {
    }

    @Override
    public final void onVideoStart(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public final void onVideoComplete(NativeExpressADView nativeExpressADView) {
        BridgeLog.log("onVideoComplete nativeExpressADView = " + nativeExpressADView);
        // Express-ad video completion, sent with code 60005, the same code the reward-video
        // completion uses.
        NativeExpressHolder nativeExpressHolder = (NativeExpressHolder) this.delegate;
        if (nativeExpressHolder.callback != null) {
            SparseArray sparseArray = new SparseArray();
            BridgeHelpers.putEvent(60005, sparseArray, -99999987, -99999985, Void.class);
            nativeExpressHolder.callback.apply(sparseArray);
        }
    }

    /**
     * The delegate's class must match the branches that listenerType selects in each callback;
     * nothing checks this at construction.
     */
    public GdtAdDelegateListener(Object obj, int i) {
        this.listenerType = i;
        this.delegate = obj;
    }

    /**
     * Type 13 has no branch of its own in any switch, and the delegate stays null until it is
     * assigned.
     */
    public GdtAdDelegateListener() {
        this.listenerType = 13;
    }
}
