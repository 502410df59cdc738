/*
 * Converts milliseconds to seconds rounded half-up to two decimals.
 */
package com.minobex.organ.dubmodule.util;

import java.math.BigDecimal;

public class TimeUtils {

    public static float msToSeconds(int milliseconds){
        float second = (float) milliseconds / 1000;
        BigDecimal decimal  = new BigDecimal (second);
        // For example, 61234 ms gives 61.234 and then 61.23. Rounding works on the float's exact
        // binary value.
        return decimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数，四舍五入
    }


}
