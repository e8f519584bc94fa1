/*
 * Holds the default self-run ad lists by placement, each a list of DefaultDataBean. Each getter
 * returns the stored list as it is, so a placement that was never filled reads as null.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 默认自运营广告配置 (按位置)
 */
public class DefaultSelfAdBean {
    private List<DefaultDataBean> startUp;
    private List<DefaultDataBean> shutDown;
    private List<DefaultDataBean> wallad;
    private List<DefaultDataBean> welcomeRe;

    public List<DefaultDataBean> getStartUp() {
        return startUp;
    }

    public List<DefaultDataBean> getShutDown() {
        return shutDown;
    }

    public List<DefaultDataBean> getWallad() {
        return wallad;
    }

    public List<DefaultDataBean> getWelcomeRe() {
        return welcomeRe;
    }
}
