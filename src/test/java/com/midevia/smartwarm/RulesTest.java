/*
 * Table-driven checks of the pure helpers ScaleDataParser and BodyStateEvaluator under
 * Robolectric, which is needed only for a Context to resolve string resources. The bands helper
 * takes a compact case list and checks score, state code and state text for each value. The byte
 * helpers build expected arrays from int literals so values above 0x7f can be written plainly. Hex
 * conversion, frame parsing with scaling, sign and padding, and every metric's band edges are
 * covered, plus the bodyage type, which only selects a suggestion.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.util.BodyStateEvaluator;
import com.midevia.smartwarm.util.ScaleDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Position i of this string names STATE_IDS[i]. For example, 'S' at index 2 selects
     * healthy_state_standard and '-' selects the default state.
     */
    private static final String STATES = "-LSHXNsfoO";
    private static final int[] STATE_IDS = { R.string.healthy_state_default, R.string.healthy_state_low,
            R.string.healthy_state_standard, R.string.healthy_state_high, R.string.healthy_state_serious_high,
            R.string.healthy_state_normal, R.string.healthy_state_slim, R.string.healthy_state_fat,
            R.string.healthy_state_obesity, R.string.healthy_state_serious_obesity };

    // cases: value=score/stateCode/state letter of STATES
    private static void bands(String type, String cases) {
        Context c = RuntimeEnvironment.getApplication();
        for (String one : cases.split(" ")) {
            // Splitting on '=' or '/' gives four parts. "20.9=10/1/L" means value 20.9, score 10,
            // state code 1 and the healthy_state_low text.
            String[] p = one.split("[=/]");
            double num = Double.parseDouble(p[0]);
            // The type plus the case text is the failure message, so a failing case is named in
            // the report.
            assertEquals(type + one, Integer.parseInt(p[1]), BodyStateEvaluator.getScore(c, type, num));
            assertEquals(type + one, Integer.parseInt(p[2]), BodyStateEvaluator.getStateCode(c, type, num));
            assertEquals(type + one, c.getString(STATE_IDS[STATES.indexOf(p[3])]),
                    BodyStateEvaluator.getHealthState(c, type, num));
        }
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Casting keeps the low eight bits, so 0xff becomes -1 as a byte.
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void hexConversionsHandleCaseOddLengthAndEmpty() {
        // Upper- and lower-case digits parse alike.
        assertArrayEquals(bytes(0x0a, 0x1f), ScaleDataParser.hexStringToBytes("0a1F"));
        // With odd length the trailing nibble is dropped, leaving two bytes.
        assertArrayEquals(bytes(0xfd, 0x31), ScaleDataParser.hexStringToBytes("fd317"));
        assertNull(ScaleDataParser.hexStringToBytes(""));
        assertNull(ScaleDataParser.hexStringToBytes(null));
        // Output is upper case, with a space after every byte including the last.
        assertEquals("0A FF ", ScaleDataParser.bytesToHexString(bytes(0x0a, 0xff)));
        assertNull(ScaleDataParser.bytesToHexString(new byte[0]));
        assertNull(ScaleDataParser.bytesToHexString(null));
    }

    @Test
    public void measurementScalesWeightByRateByteTurnsNegativesPositiveAndPadsShortInput() {
        // Bytes 4 and 5 hold 0x0258 = 600. The first byte sets the scale, giving 0.6 for 202, 6.0
        // for 203 and 60.0 for 0x11.
        assertEquals("0.6", ScaleDataParser.parseMeasurement(bytes(202, 0, 0, 0, 0x02, 0x58))[0]);
        assertEquals("6.0", ScaleDataParser.parseMeasurement(bytes(203, 0, 0, 0, 0x02, 0x58))[0]);
        assertEquals("60.0", ScaleDataParser.parseMeasurement(bytes(0x11, 0, 0, 0, 0x02, 0x58))[0]);
        // 0xff38 read as a signed 16-bit value is -200, yet every field built from it comes out
        // positive as 20.0 or 200.0. A lone 0xff byte gives 25.5, 255.0 or 255, depending on the
        // field's scale.
        assertArrayEquals(new String[] { "20.0", "25.5", "20.0", "20.0", "20.0", "255.0", "200.0", "255" },
                ScaleDataParser.parseMeasurement(bytes(0xcf, 0, 0, 0, 0xff, 0x38, 0xff, 0x38, 0xff, 0xff, 0x38,
                        0xff, 0xff, 0x38, 0xff, 0x38, 0xff)));
        String[] zeros = { "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0" };
        // Input shorter than a full frame, down to one byte or null, yields all eight fields as
        // zero instead of throwing.
        assertArrayEquals(zeros, ScaleDataParser.parseMeasurement(bytes(0xcf)));
        assertArrayEquals(zeros, ScaleDataParser.parseMeasurement(null));
    }

    @Test
    public void eachMetricRatesItsBandEdges() {
        // Cases sit on both sides of each band edge. For example, fat 20.9 is low with score 10
        // and 21 is standard with score 14. Values outside every band, such as fat 4.9 or 45.1,
        // fall back to score 0, code 0 and the default state.
        bands("fat", "4.9=0/0/- 5=10/1/L 20.9=10/1/L 21=14/0/S 26.9=14/0/S 27=9/2/H 28=9/2/H 33.9=9/2/H 34=6/2/X "
                + "45=6/2/X 45.1=0/0/-");
        bands("muscle", "0=0/0/- 0.1=9/1/L 65.9=9/1/L 66=14/0/S 75.9=14/0/S 76=9/2/H");
        bands("boneMess", "0=0/0/- 0.1=9/1/L 2.49=9/1/L 2.5=14/0/S 2.59=14/0/S 2.6=9/2/H");
        bands("water", "0=0/0/- 0.1=9/1/L 44.9=9/1/L 45=14/0/S 56.9=14/0/S 57=9/2/H 76=9/2/H");
        bands("bmr", "0=0/0/- 0.1=9/1/L 18.4=9/1/L 18.5=14/0/S 23.9=14/0/S 24=9/2/H 27.9=9/2/H 28=6/2/X");
        bands("bmi", "0=0/0/- 0.1=10/1/s 18.4=10/1/s 18.5=14/0/N 23.9=14/0/N 24=10/2/f 26.9=10/2/f 27=6/2/o "
                + "29.9=6/2/o 30=3/2/O");
        // viscus 9 and 9.9 stay normal; the high band starts only at 10.
        bands("viscus", "0.9=0/0/- 1=14/0/N 8.9=14/0/N 9=14/0/N 9.9=14/0/N 10=9/2/H 14.9=9/2/H 15=5/2/X");
    }

    @Test
    public void bodyAgeBandsOnlyPickTheSuggestionAndAreUnrated() {
        Context c = RuntimeEnvironment.getApplication();
        double[] nums = { 0, 0.1, 13.9, 15, 15.9, 16 };
        int[] ids = { R.string.suggest_default, R.string.suggest_physical_age_1, R.string.suggest_physical_age_1,
                R.string.suggest_physical_age_2, R.string.suggest_physical_age_2, R.string.suggest_physical_age_3 };
        for (int i = 0; i < nums.length; i++) {
            assertEquals(c.getString(ids[i]), BodyStateEvaluator.getSuggestion(c, "bodyage", nums[i]));
            assertEquals(0, BodyStateEvaluator.getScore(c, "bodyage", nums[i]));
            assertEquals("", BodyStateEvaluator.getHealthState(c, "bodyage", nums[i]));
            // This bmi call yields state code 2, so the next assertion shows that bodyage's 0 is
            // not left over from an earlier call.
            BodyStateEvaluator.getStateCode(c, "bmi", 30);
            assertEquals(0, BodyStateEvaluator.getStateCode(c, "bodyage", nums[i]));
        }
    }
}
