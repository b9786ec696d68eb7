// Stand-in for the custom-click listener stub (zzaez) (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

final class SecondaryListenerStub extends com.google.android.gms.internal.ads.BaseStub implements com.google.android.gms.internal.ads.IOnCustomClickListener {
    private final AdapterHolder owner;

    SecondaryListenerStub(AdapterHolder owner, Object unused) {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        this.owner = owner;
    }
}
