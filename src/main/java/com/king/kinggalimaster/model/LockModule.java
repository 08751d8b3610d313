package com.king.kinggalimaster.model;

/**
 * The app-wide lock node: isLock "l" locks the app and message says why.
 */
public class LockModule {

    private String isLock;
    private String message;

    public LockModule() {
    }

    public LockModule(String isLock, String message) {
        this.isLock = isLock;
        this.message = message;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getMessage() {
        return message;
    }
}
