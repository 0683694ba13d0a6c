// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

public interface CancelableEvent {
    void cancel();

    boolean isCanceled();
}
