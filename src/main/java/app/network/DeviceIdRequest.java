package app.network;

import sa.c_2;

public class DeviceIdRequest {
    /**
     * The key uses a hyphen, like the "device-id" header in ApiClientFactory.
     */
    @c_2("device-id")
    public String deviceId;
    
    public DeviceIdRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
