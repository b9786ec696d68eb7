/*
 * Receives loaded custom-format ads and hands the owner's loaded listener the owner's cached
 * wrapper, which was created from the first raw ad.
 */
package ads.client;

final class RequestHandlerStub extends com.google.android.gms.internal.ads.OnCustomFormatAdLoadedListenerStub {

    final AdapterHolder owner;

    RequestHandlerStub(AdapterHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onCustomFormatAdLoaded(com.google.android.gms.internal.ads.INativeCustomFormatAd rawAd) {
        owner.loadedListener.onLoaded(owner.getOrCreateAdapter(rawAd));
    }
}
