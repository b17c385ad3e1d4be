/*
 * Static formulas for body indices and basal metabolic rate from weight in kg, height in cm, age,
 * sex and activity level; each method is a standalone calculation with no shared state.
 */
package com.calrivan.health.compute;

/**
 * 數據計算集合
 */
public class Index {
    /**
     * 成年人 BMI=(Body Mass index):体重(kg)/(身高(m)的平方)，身高以cm传入
     */
    public static float getBMI(float weight, float height) {
        // The × 10000 turns cm² into m²: 70 kg and 175 cm give 70 / 175 / 175 × 10000 ≈ 22.86.
        return weight / height / height * 10000;
    }

    /**
     * Kaup index:体重(kg)/(身高(m)的平方)，身高以cm传入
     */
    public static float getKaup(float weight, float height) {
        return weight / height / height * 10000;
    }

    /**
     * Rohrer index(罗氏指数)
     */
    public static float getRohrer(float weight, float height) {
        // Height in cm is cubed and the result scaled by 10^7: 70 kg and 175 cm give 70 / 5359375
        // × 10^7 ≈ 130.6.
        return weight / height / height / height * 10000000;
    }

    /**
     * 基礎代謝率計算公式：(係數 × 体重kg + 常數) × 0.95 × 體力勞動係數。
     */
    public static float getBMR(float weight, float age, boolean isMale, int level) {
        float minus = 0f;
        float multiplier = 0f;
        // Ages under 18 or from 60 up leave multiplier and constant at 0, so the method then
        // returns 0 whatever the weight.
        if (age >= 18 && age < 30) {
            multiplier = isMale ? 15.3f : 14.7f;
            minus = isMale ? 679f : 496f;
        } else if (age >= 30 && age < 60) {
            multiplier = isMale ? 11.6f : 8.7f;
            minus = isMale ? 879f : 829f;
        }
        float percent = 0.95f;
        float vitalityIndex = 0f;
        // Levels 1 and 2 select light and medium factors; any other value, including 0 or
        // negative, falls through to the heavy factors.
        if (level == 1) {
            vitalityIndex = 1.4f;//輕體力勞動
        } else if (level == 2) {
            vitalityIndex = isMale ? 1.7f : 1.6f;//中體力勞動
        } else {
            vitalityIndex = isMale ? 2f : 1.8f;//重體力勞動
        }
        // Man, 25, 70 kg, level 1: (15.3 × 70 + 679) × 0.95 × 1.4 = 2327.5.
        return (multiplier * weight + minus) * percent * vitalityIndex;
    }
}
