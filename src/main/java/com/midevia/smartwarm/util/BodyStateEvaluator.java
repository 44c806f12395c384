/*
 * Maps one body-composition reading, named by a type key and a number, to a score, a localised
 * health-state label, a state code and a localised suggestion. All four results live in static
 * fields that evaluate fills. Each public getter reruns evaluate with its own arguments and
 * returns one field, so asking for all four values costs four evaluations. A later call from
 * anywhere overwrites what an earlier one stored. Labels and suggestions come from the app's
 * string resources through the Context passed in.
 */
package com.midevia.smartwarm.util;

import android.content.Context;

import com.ldz.reyangjia.R;

public class BodyStateEvaluator {
    /**
     * Points for the last reading: 14 in a standard or normal band, fewer away from it, and 0 for
     * unrated input, weight and body age.
     */
    private static int score = 0;
    private static String healthState = "";
    /**
     * 1 means below the standard band, 2 means above it, and 0 means standard or unrated.
     */
    private static int stateCode = 0;
    private static String suggestion = "";

    /**
     * Example: getScore(ctx, "muscle", 70.0) falls in the 66 to 76 band and returns 14.
     */
    public static int getScore(Context context, String type, double num) {
        evaluate(context, type, num);
        return score;
    }

    /**
     * Returns an empty string for weight, body age and unmatched types, because those paths never
     * assign a label.
     */
    public static String getHealthState(Context context, String type, double num) {
        evaluate(context, type, num);
        return healthState;
    }

    public static int getStateCode(Context context, String type, double num) {
        evaluate(context, type, num);
        return stateCode;
    }

    /**
     * For a matched type, every branch assigns some suggestion, falling back to suggest_default;
     * an unmatched type returns the empty string left by reset.
     */
    public static String getSuggestion(Context context, String type, double num) {
        evaluate(context, type, num);
        return suggestion;
    }

    /**
     * Needed because weight and body age set only some fields and an unmatched type sets none;
     * without it, those cases would return values left over from the previous call.
     */
    private static void reset() {
        score = 0;
        healthState = "";
        stateCode = 0;
        suggestion = "";
    }

    /**
     * Each branch asks whether its literal ends with type, and the branches are tried in order. So
     * an exact key matches, and so does a trailing part of one: "mi" reaches the bmi branch.
     */
    private static void evaluate(Context context, String type, double num) {
        reset();
        if ("weight".endsWith(type)) {
            // Weight gets no rating, only the default suggestion; score, label and code keep their
            // reset values.
            suggestion = context.getResources().getString(R.string.suggest_default);
        } else {
            if ("fat".endsWith(type)) {
                // Fat bands: [5,21) low 10, [21,27) standard 14, [27,34) high 9, [34,45] seriously
                // high 6. Example: 22.0 gives standard with score 14.
                if (num >= 5 && num < 21) {
                    score = 10;
                    healthState = context.getResources().getString(R.string.healthy_state_low);
                    suggestion = context.getResources().getString(R.string.suggest_fat_1);
                    stateCode = 1;
                } else if (num >= 21 && num < 27) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_standard);
                    suggestion = context.getResources().getString(R.string.suggest_fat_2);
                    // Standard fat has code 0, the same code an unrated reading gets, so the score
                    // or label is needed to tell them apart.
                    stateCode = 0;
                } else if ((num >= 27 && num < 34)) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_fat_3);
                    stateCode = 2;
                } else if ((num >= 34 && num <= 45)) {
                    score = 6;
                    healthState = context.getResources().getString(R.string.healthy_state_serious_high);
                    suggestion = context.getResources().getString(R.string.suggest_fat_4);
                    // Both high fat bands share code 2; only the score and label separate high
                    // from seriously high.
                    stateCode = 2;
                } else {
                    // Anything under 5 or over 45, such as 50.0, lands here, and so does NaN,
                    // since every comparison with it is false.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("muscle".endsWith(type)) {
                // Muscle bands: (0,66) low 9, [66,76) standard 14, 76 and up high 9; 0 or less
                // falls to the default.
                if (num > 0 && num < 66) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_low);
                    suggestion = context.getResources().getString(R.string.suggest_muscle_1);
                    stateCode = 1;
                } else if (num >= 66 && num < 76) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_standard);
                    suggestion = context.getResources().getString(R.string.suggest_muscle_2);
                    stateCode = 0;
                } else if (num >= 76) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_muscle_3);
                    stateCode = 2;
                } else {
                    // Zero, negative and NaN readings reach this default.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("boneMess".endsWith(type)) {
                // Bone bands: (0,2.5) low 9, [2.5,2.6) standard 14, 2.6 and up high 9. The
                // standard band is only 0.1 wide, so 2.55 is standard and 2.6 is already high.
                if ((num > 0 && num < 2.5)) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_low);
                    suggestion = context.getResources().getString(R.string.suggest_bone_1);
                    stateCode = 1;
                } else if ((num >= 2.5 && num < 2.6)) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_standard);
                    suggestion = context.getResources().getString(R.string.suggest_bone_2);
                    stateCode = 0;
                } else if (num >= 2.6) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_bone_3);
                    stateCode = 2;
                } else {
                    // Zero, negative and NaN readings reach this default.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("water".endsWith(type)) {
                // Water bands: (0,45) low 9, [45,57) standard 14, 57 and up high 9. Every rated
                // band uses the same first water suggestion.
                if ((num > 0 && num < 45)) {
                    // Example: 40.0 is below 45, giving low, score 9 and code 1.
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_low);
                    suggestion = context.getResources().getString(R.string.suggest_water_content_1);
                    stateCode = 1;
                } else if ((num >= 45 && num < 57)) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_standard);
                    suggestion = context.getResources().getString(R.string.suggest_water_content_1);
                    stateCode = 0;
                } else if (num >= 57) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_water_content_1);
                    stateCode = 2;
                } else {
                    // As with the other types, 0, negatives and NaN get the default label and
                    // score 0.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("bodyage".endsWith(type)) {
                // Body age sets only a suggestion, so score stays 0 and healthState stays empty.
                // Bands: (0,15), [15,16), and 16 and up.
                if (num > 0 && num < 15) {
                    score = 0;
                    suggestion = context.getResources().getString(R.string.suggest_physical_age_1);
                } else if (num >= 15 && num < 16) {
                    // Example: 15.5 falls in [15,16) and selects the second body age suggestion.
                    score = 0;
                    suggestion = context.getResources().getString(R.string.suggest_physical_age_2);
                } else if (num >= 16) {
                    score = 0;
                    suggestion = context.getResources().getString(R.string.suggest_physical_age_3);
                } else {
                    // A zero, negative or NaN body age keeps the empty label and gets the default
                    // suggestion.
                    score = 0;
                    suggestion = context.getResources().getString(R.string.suggest_default);
                }
            } else if ("bmr".endsWith(type)) {
                // bmr uses these bands with the first four BMI suggestions: (0,18.5) low 9,
                // [18.5,24) standard 14, [24,28) high 9, 28 and up seriously high 6. For example,
                // 25.0 scores 9 with code 2.
                if (num > 0 && num < 18.5) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_low);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_1);
                    stateCode = 1;
                } else if (num >= 18.5 && num < 24) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_standard);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_2);
                    stateCode = 0;
                } else if (num >= 24 && num < 28) {
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_3);
                    stateCode = 2;
                } else if (num >= 28) {
                    score = 6;
                    healthState = context.getResources().getString(R.string.healthy_state_serious_high);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_4);
                    stateCode = 2;
                } else {
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("bmi".endsWith(type)) {
                // BMI bands close on their upper edge: (0,18.5) slim 10, [18.5,23.9] normal 14,
                // (23.9,26.9] fat 10, (26.9,29.9] obesity 6, above 29.9 serious obesity 3. So 23.9
                // is normal, while 23.95 already counts as fat.
                if (num > 0 && num < 18.5) {
                    score = 10;
                    healthState = context.getResources().getString(R.string.healthy_state_slim);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_1);
                    stateCode = 1;
                } else if (num >= 18.5 && num <= 23.9) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_normal);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_2);
                    stateCode = 0;
                } else if (num > 23.9 && num <= 26.9) {
                    score = 10;
                    healthState = context.getResources().getString(R.string.healthy_state_fat);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_3);
                    stateCode = 2;
                } else if (num > 26.9 && num <= 29.9) {
                    score = 6;
                    healthState = context.getResources().getString(R.string.healthy_state_obesity);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_4);
                    stateCode = 2;
                } else if (num > 29.9) {
                    score = 3;
                    healthState = context.getResources().getString(R.string.healthy_state_serious_obesity);
                    suggestion = context.getResources().getString(R.string.suggest_bmi_5);
                    stateCode = 2;
                } else {
                    // Reached only by 0, negatives and NaN, because the bands above cover every
                    // positive value.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            } else if ("viscus".endsWith(type)) {
                // Visceral fat bands: [1,10) normal 14, [10,15) high 9, 15 and up seriously high 5.
                if (num >= 1 && num < 10) {
                    score = 14;
                    healthState = context.getResources().getString(R.string.healthy_state_normal);
                    suggestion = context.getResources().getString(R.string.suggest_visceral_fat_1);
                    stateCode = 0;
                } else if (num >= 10 && num < 15) {
                    // Example: 12 lands in [10,15), scoring 9 with code 2.
                    score = 9;
                    healthState = context.getResources().getString(R.string.healthy_state_high);
                    suggestion = context.getResources().getString(R.string.suggest_visceral_fat_2);
                    stateCode = 2;
                } else if (num >= 15) {
                    score = 5;
                    healthState = context.getResources().getString(R.string.healthy_state_serious_high);
                    suggestion = context.getResources().getString(R.string.suggest_visceral_fat_3);
                    stateCode = 2;
                } else {
                    // No low band exists here, so anything under 1, such as 0.5, and NaN get the
                    // default label and score 0.
                    score = 0;
                    healthState = context.getResources().getString(R.string.healthy_state_default);
                    suggestion = context.getResources().getString(R.string.suggest_default);
                    stateCode = 0;
                }
            }
        }
    }
}
