/*
 * Relays mediation ad callbacks to an AdSignalSource, wrapping the stored MediationAdapter in a
 * fresh ContextWrapper2 for each forwarded call. Load failure, close, load, open, click, video
 * start and completion, leaving the app, and earned rewards are forwarded. The remaining callbacks
 * have empty bodies and drop their arguments. Each forwarding method reads listener into a local
 * and does nothing when it is null, so the adapter works without a listener.
 */
package unnamed;

public final class PlayerCallbackAdapter extends MediationListenerStub {
    public final MediationAdapter account;
    public final AdSignalSource listener;

    public PlayerCallbackAdapter(MediationAdapter account, AdSignalSource listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void onAppEvent(String name, String data) {
    }

    @Override
    public final void onRewardParcel(RewardParcel reward) {
    }

    /**
     * Only this integer-code failure reaches the listener; the error-object and message variants
     * below have empty bodies.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdFailedToLoad(new ContextWrapper2(this.account), errorCode);
        }
    }

    @Override
    public final void onAdFailedWithError(AdErrorInfo error) {
    }

    @Override
    public final void onCustomClick(CustomTemplateAd ad, String assetName) {
    }

    @Override
    public final void onAdClosed() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdClosed(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onAdLoaded() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onAdOpened() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdOpened(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onAdFailedToShow(int errorCode) {
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdFailedWithMessage(String message) {
    }

    /**
     * A confirmed click is forwarded, but onUnconfirmedClick below reports nothing.
     */
    @Override
    public final void onAdClicked() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdClicked(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoCompleted() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onVideoCompleted(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onVideoStarted() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onVideoStarted(new ContextWrapper2(this.account));
        }
    }

    @Override
    public final void onAdFailedToShowWithError(AdErrorInfo error) {
    }

    @Override
    public final void onVideoPlay() {
    }

    @Override
    public final void onAdLeftApplication() {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onAdLeftApplication(new ContextWrapper2(this.account));
        }
    }

    /**
     * The RewardInfo is rebuilt as a RewardParcel with the same amount and type before forwarding.
     * onRewardParcel, which already receives a RewardParcel, does not forward.
     */
    @Override
    public final void onUserEarnedReward(RewardInfo reward) {
        AdSignalSource listener = this.listener;
        if (listener != null) {
            listener.onRewarded(new ContextWrapper2(this.account), new RewardParcel(reward.getAmount(), reward.getType()));
        }
    }

    @Override
    public final void onVideoEnd() {
    }

    @Override
    public final void onUnconfirmedClick() {
    }

    @Override
    public final void onAdFailedWithCode(int code, String message) {
    }
}
