// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils.side;

public enum LogicalSide {
    CLIENT, SERVER
}
