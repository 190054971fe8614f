/*
 * Holds one constant, UNKNOWN, and no other values or members.
 */
package app.state;

public enum PlaybackState {
    UNKNOWN
}
