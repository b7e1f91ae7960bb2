// Stand-in for the Mediatag audience-measurement SDK's network state (outside code, not in the
// sources): whether the device is connected, as the facade's check finds it.
package nskobfuscated.model;

public final class NetworkState {
    public boolean connected;
}
