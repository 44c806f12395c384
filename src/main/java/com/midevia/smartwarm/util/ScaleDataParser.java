/*
 * Converts between hex text and bytes, and decodes a scale packet of up to 20 bytes into eight
 * formatted strings. parseMeasurement copies the packet into a zero-filled buffer and reads fixed
 * big-endian fields. It returns them as absolute values with one decimal, except the last, which
 * has none.
 */
package com.midevia.smartwarm.util;

import java.text.DecimalFormat;

/**
 * 
 * 类说明: 体重秤数据解析
 *
 */
public class ScaleDataParser {

	/**
	 * Returns 0 to 15 for an upper-case hex digit and -1 for any other character, including lower
	 * case.
	 */
	public static byte hexDigitValue(char h) {
        return (byte) "0123456789ABCDEF".indexOf(h);
    }

	public static byte[] hexStringToBytes(String str) {
        byte[] bs = null;
        if (str == null || str.equals("")) {
            return bs;
        }
        // Upper-casing first lets lower-case input map through hexDigitValue. length/2 rounds
        // down, so an odd trailing digit is dropped: "0a1" gives the single byte 0x0A.
        str = str.toUpperCase();
        int length = str.length() / 2;
        char[] hs = str.toCharArray();
        bs = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bs[i] = (byte) (hexDigitValue(hs[pos]) << 4 | hexDigitValue(hs[pos + 1]));
        }
        return bs;
    }

	/**
	 * Masks each byte to 0..255, pads it to two digits, and appends a space after every pair, so
	 * {0x0A, 0xFF} gives "0A FF ". Null or empty input returns null.
	 */
	public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase()).append(" ");
        }
        return stringBuilder.toString();
    }
	
	public static String[] parseMeasurement(byte[] rev) {
		byte[] data = new byte[20];
		for (int i = 0; i < data.length; i++) {
            data[i] = 0x00;
        }

        if (rev != null) {
            // Bytes past index 19 are ignored; a shorter packet leaves the rest zero, so missing
            // fields decode as 0.0.
            for (int i = 0; i < rev.length; i++) {
                if (i <= 19) {
                    data[i] = rev[i];
                }
            }
        }

        float rate = 1.0F;
        // The header byte picks the scale for the first field: 202 gives 0.001, 203 gives 0.01,
        // and any other value 0.1.
        switch (data[0] & 255) {
            case 202: {
                rate = 0.001F;
                break;
            }
            case 203: {
                rate = 0.01F;
                break;
            }
            case 206: {
                rate = 0.1F;
                break;
            }
            case 207: {
                rate = 0.1F;
                break;
            }
            default: {
                rate = 0.1F;
                break;
            }
        }
        // The high byte is sign-extended and the low byte masked: bytes 0x02 0x58 give 600, and
        // 600 times 0.1 is 60.0.
        float value = (data[4] << 8 | data[5] & 255) * rate;
        if (value < 0.0F) {
            value *= -1.0F;
        }

        float fat = (float) ((data[6] << 8 | data[7] & 255) * 0.1);
        float moisture = (float) ((data[8] & 255) * 0.1);
        float visveral_fat = (float) ((data[9] << 8 | data[10] & 255) * 0.1); //内脏脂肪
        float physical_age = (data[11] & 255) * 1; //身体年龄
        float bmi_test = (float) ((data[12] << 8 | data[13] & 255) * 0.1);
        float kcal = data[14] << 8 | data[15] & 255;
        float sport_age = data[16] & 255;

        DecimalFormat df = new DecimalFormat("0.0");
        // The order differs from the byte layout: index 1 comes from byte 8, and index 2 from
        // bytes 6 and 7.
        String[] info = new String[]{
        		value < 0 ? df.format(-value) : df.format(value),
        		moisture < 0 ? df.format(-moisture) : df.format(moisture), 
        		fat < 0 ? df.format(-fat) : df.format(fat),
        		visveral_fat < 0 ? df.format(-visveral_fat) : df.format(visveral_fat),
        		bmi_test < 0 ? df.format(-bmi_test) : df.format(bmi_test),
                physical_age < 0 ? df.format(-physical_age) : df.format(physical_age),
                kcal < 0 ? df.format(-kcal) : df.format(kcal),
                new DecimalFormat("0").format(sport_age < 0 ? -sport_age :sport_age)};
        return info;
    }
}
