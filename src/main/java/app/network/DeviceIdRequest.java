/*
 * JSON body carrying one device id, which Gson writes under the key device-id.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class DeviceIdRequest {
    @SerializedName("device-id")
    public String deviceId;
    
    public DeviceIdRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
