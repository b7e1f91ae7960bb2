// Stand-in for the Mediatag audience-measurement SDK's queue listener (outside code, not in the
// sources): told by the facade's event queue of each event added or removed.
package nskobfuscated.listener;

public interface QueueListener {
    void onEventAdded();

    void onEventRemoved();
}
