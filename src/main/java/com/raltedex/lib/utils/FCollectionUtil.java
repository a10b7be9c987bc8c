/*
 * Null-tolerant emptiness check: isEmpty treats a null collection the same as one with no
 * elements.
 */
package com.raltedex.lib.utils;

import java.util.Collection;

public class FCollectionUtil
{
    private FCollectionUtil()
    {
    }

    /**
     * 集合为null或者没有元素返回true
     */
    public static boolean isEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }
}
