package com.ft.xvideo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumerationUtil {

    /**
     * a / b rounded half-up to scale decimal places.
     */
    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
