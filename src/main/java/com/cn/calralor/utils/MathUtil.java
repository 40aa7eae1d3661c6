package com.cn.calralor.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额计算。用 BigDecimal 按十进制计算，避免 float 直接加减产生 0.30000001 这样的误差。
 */
public class MathUtil {

    public static float add(float v1, float v2) {
        return decimal(v1).add(decimal(v2)).floatValue();
    }

    public static float sub(float v1, float v2) {
        return decimal(v1).subtract(decimal(v2)).floatValue();
    }

    /**
     * 两数相乘，结果四舍五入保留 scale 位小数，例如 mul(2, 0.15f, 33f) 得 4.95
     */
    public static float mul(int scale, float v1, float v2) {
        return decimal(v1).multiply(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保留两位小数，例如 3.14159f 得 "3.14"，2f 得 "2.00"
     */
    public static String formatPrice(float value) {
        return new DecimalFormat("0.00").format(decimal(value));
    }

    private static BigDecimal decimal(float value) {
        return new BigDecimal(Float.toString(value));
    }
}
