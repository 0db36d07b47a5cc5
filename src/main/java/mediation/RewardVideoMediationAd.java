package mediation;

/** A reward video is shown full screen and reports its click and exposure the same way. */
public final class RewardVideoMediationAd extends FullScreenMediationAd {
}
