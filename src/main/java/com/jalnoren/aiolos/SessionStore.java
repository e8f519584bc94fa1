/*
 * Single in-memory session id: it is null until createSessionId runs, then each call replaces it
 * with a new random UUID.
 */
package com.jalnoren.aiolos;

import java.util.UUID;

/**
 * 当前会话 id, 只保存在内存中
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();
    private volatile String sessionId;

    public static SessionStore getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void createSessionId() {
        sessionId = UUID.randomUUID().toString();
    }
}
