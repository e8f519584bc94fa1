package com.jalnoren.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * A null collection counts as empty, and isNoEmpty is the exact negation of this.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNoEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
