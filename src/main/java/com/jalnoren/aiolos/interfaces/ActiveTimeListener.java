/*
 * Single stop() hook through which an implementer is told that timing ends.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * 计时结束
 */
public interface ActiveTimeListener {
    void stop();
}
