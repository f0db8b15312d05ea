// Stand-in for the host (Forge): an event; a listener may cancel it.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    /**
     * Any event can be canceled here; Forge throws for one not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
