// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

public class Event {
}
