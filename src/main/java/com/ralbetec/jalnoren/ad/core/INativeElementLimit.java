package com.ralbetec.jalnoren.ad.core;

import java.util.List;

/**
 * 原生广告元素限制
 */
public interface INativeElementLimit {
    /**
     * @param availableList 广告具备的元素：0 图标，1 标题，2 描述，3 图片
     * @return 是否满足要求
     */
    boolean isAvailable(List<Integer> availableList);
}
