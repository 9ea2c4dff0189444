package com.talsano.surveys.infrastructure.environment;

/**
 * Holds the workspace key that every API URL carries. It must be set before the first request.
 */
public class WorkspaceKeyProvider {
    /**
     * Volatile, so a key set on one thread is seen by request threads.
     */
    private volatile String workspaceKey;

    public String getWorkspaceKey() {
        return workspaceKey;
    }

    public void setWorkspaceKey(String workspaceKey) {
        this.workspaceKey = workspaceKey;
    }
}
