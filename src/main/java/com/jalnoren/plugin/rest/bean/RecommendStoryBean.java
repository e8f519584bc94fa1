/*
 * Public-field holder: age, two update times, and lists of story audios and apps, any of which may
 * be null.
 */
package com.jalnoren.plugin.rest.bean;

import java.util.List;

/**
 * 休息页推荐: 按年龄推荐的故事音频与应用
 */
public class RecommendStoryBean {
    public String age;
    public String recommendUpdateTime;
    public String appUpdateTime;
    public List<StoryAudioBean> storyAudioList;
    public List<StoryAppBean> storyAppList;
}
