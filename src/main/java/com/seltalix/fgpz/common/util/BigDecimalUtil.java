package com.seltalix.fgpz.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确计算工具类
 */
public class BigDecimalUtil {

    /**
     * v1 / v2 rounded half up to scale decimal places, e.g. div(300, 8, 1) gives 37.5.
     */
    public static BigDecimal div(double v1, int v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP);
    }
}
