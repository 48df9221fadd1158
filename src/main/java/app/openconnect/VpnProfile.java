/*
 * A named entry whose UUID, fixed at construction, is the key ProfileManager stores and finds it
 * by; only the name can be changed.
 */
package app.openconnect;

import java.util.UUID;

/**
 * A stored connection profile. The connection target itself is not kept here: the service reads
 * the saved "host:port" when it starts.
 */
public class VpnProfile {
    public String mName;
    private final UUID mUuid;

    public VpnProfile(String name, UUID uuid) {
        mName = name;
        mUuid = uuid;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
