// Stand-in for IOnCustomFormatAdLoadedListener.Stub (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package com.google.android.gms.internal.ads;

public abstract class OnCustomFormatAdLoadedListenerStub extends BaseStub implements IOnCustomFormatAdLoadedListener {
    public OnCustomFormatAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }
}
