// Stand-in for the SDK's safe-parcel helpers under this app's renamed names; hands on to the real
// com.google.android.gms.common.internal.safeparcel classes of play-services-basement.
package ads.parcel;

public abstract class ParcelableBase extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
}
