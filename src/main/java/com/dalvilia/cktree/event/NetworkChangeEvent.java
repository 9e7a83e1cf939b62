/*
 * Carries a single connectivity flag that is set at construction and can be changed afterwards
 * through setConnected.
 */
package com.dalvilia.cktree.event;

public final class NetworkChangeEvent {

    private boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public final boolean isConnected() {
        return isConnected;
    }

    public final void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
