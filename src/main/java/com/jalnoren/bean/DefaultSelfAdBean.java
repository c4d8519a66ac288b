/*
 * One list of default entries per ad slot. Every list has only a getter, so a list is null when
 * its key was absent from the source, and callers must check it before iterating.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 默认自有广告配置：每个广告位一个列表
 */
public class DefaultSelfAdBean {
    private List<DefaultDataBean> startUp;
    private List<DefaultDataBean> shutDown;
    private List<DefaultDataBean> welcomeRe;
    private List<DefaultDataBean> introduction;
    private List<DefaultDataBean> wallad;

    public List<DefaultDataBean> getStartUp() {
        return startUp;
    }

    public List<DefaultDataBean> getShutDown() {
        return shutDown;
    }

    public List<DefaultDataBean> getWelcomeRe() {
        return welcomeRe;
    }

    public List<DefaultDataBean> getIntroduction() {
        return introduction;
    }

    public List<DefaultDataBean> getWallad() {
        return wallad;
    }
}
