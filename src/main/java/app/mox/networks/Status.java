/*
 * Two-valued outcome: SUCCESS or ERROR.
 */
package app.mox.networks;

public enum Status {
    SUCCESS, ERROR
}
