package com.dl.easyPhoto.util;

/**
 * Turns EXIF GPS text into decimal degrees.
 */
public class GpsUtil {
    /**
     * 度分秒转十进制度数。The EXIF value is a rational triple "degrees,minutes,seconds", e.g.
     * "30/1,12/1,3456/100" gives 30 + 12/60 + 34.56/3600 = 30.2096. The hemisphere is not part of
     * the value, so the result is never negative. Null or text that is not such a triple gives 0,
     * which callers read as "no GPS".
     */
    public static double score2dimensionality(String string) {
        if (string == null) {
            return 0;
        }
        double dimensionality = 0;
        try {
            String[] split = string.split(",");
            for (int i = 0; i < split.length; i++) {
                String[] s = split[i].split("/");
                double v = Double.parseDouble(s[0].trim()) / Double.parseDouble(s[1].trim());
                dimensionality = dimensionality + v / Math.pow(60, i);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return 0;
        }
        // A zero denominator ("0/0") gives NaN or Infinity: no usable position either.
        if (Double.isNaN(dimensionality) || Double.isInfinite(dimensionality)) {
            return 0;
        }
        return dimensionality;
    }
}
