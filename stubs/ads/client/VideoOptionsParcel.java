// Stand-in for VideoOptionsParcel (zzzc): start muted, custom controls, click to expand (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;
import ads.parcel.ParcelWriter;
import ads.parcel.ParcelableBase;
import ads.sdk.VideoSettings;

public final class VideoOptionsParcel extends ParcelableBase {
    public static final Parcelable.Creator<VideoOptionsParcel> CREATOR = new Parcelable.Creator<VideoOptionsParcel>() {
        @Override
        public VideoOptionsParcel createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            boolean startMuted = false, customControls = false, clickToExpand = false;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 2: startMuted = ParcelReader.readBoolean(parcel, header); break;
                    case 3: customControls = ParcelReader.readBoolean(parcel, header); break;
                    case 4: clickToExpand = ParcelReader.readBoolean(parcel, header); break;
                    default: ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new VideoOptionsParcel(startMuted, customControls, clickToExpand);
        }

        @Override
        public VideoOptionsParcel[] newArray(int size) {
            return new VideoOptionsParcel[size];
        }
    };

    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public VideoOptionsParcel(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }

    public VideoOptionsParcel(VideoSettings settings) {
        this(settings.getStartMuted(), settings.getCustomControlsRequested(), settings.getClickToExpandRequested());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 2, startMuted);
        ParcelWriter.writeBoolean(parcel, 3, customControlsRequested);
        ParcelWriter.writeBoolean(parcel, 4, clickToExpandRequested);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
