package com.jalnoren.plugin.adbase;

import com.jalnoren.plugin.adbase.banner.BannerLogic;
import com.jalnoren.utils.CountTimeHelp;

import java.lang.reflect.Field;
import java.util.Map;

/** The rotation countdown of the banner shown for an activity name (its 30 s timer runs on wall time). */
class BannerTimer {
    private final BannerLogic logic;

    BannerTimer(String activityName) throws Exception {
        Map<?, ?> map = (Map<?, ?>) get(BannerHelper.INSTANCE, "map");
        logic = (BannerLogic) map.get(activityName);
    }

    private CountTimeHelp help() throws Exception {
        return (CountTimeHelp) get(logic, "mCountTimeHelp");
    }

    boolean running() throws Exception {
        CountTimeHelp help = help();
        return help != null && get(help, "future") != null;
    }

    long length() throws Exception {
        return (Long) get(help(), "maxCountTime");
    }

    int failures() throws Exception {
        return (Integer) get(logic, "mCurrentFailTimes");
    }

    /** Ends the countdown now, as its timer would after 30 s. */
    void finish() throws Exception {
        CountTimeHelp help = help();
        help.stop();
        ((CountTimeHelp.OnCountListener) get(help, "listener")).onFinish();
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
