/*
 * Null-safe emptiness check: a null list counts as empty.
 */
package com.seltalix.fgpz.common.util;

import java.util.List;

/**
 * 列表工具类
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
