/*
 * Generates picture captchas from one shared instance. createBitmap picks a new four-character
 * code, stores it in mCode and draws it. getCode therefore returns the text of the last picture
 * made, and null before the first.
 */
package com.calrivan.health.widget.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws picture captchas: four random characters on a light background, each tilted and
 * coloured at random, crossed by noise lines and dots. getCode returns the text drawn last.
 */
public class Code {
    /**
     * The digits 0 and 1 and the letters i, l and o in both cases are left out. The 54 characters
     * give 54^4 = 8,503,056 possible codes.
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static Code sInstance;

    private final Random mRandom = new Random();
    private String mCode;

    public static Code getInstance() {
        if (sInstance == null) {
            sInstance = new Code();
        }
        return sInstance;
    }

    /**
     * Makes a new code and returns its picture, 100 x 40 dp.
     */
    public Bitmap createBitmap() {
        // Sizes use the system display density, so density 3 gives a 300 x 120 px picture.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int width = (int) (100 * density), height = (int) (40 * density);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        float step = width / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // Each character sits in its own slot a fifth of the width wide. At 300 px the step is
            // 60, so character 0 starts between x 30 and 60 and character 3 between 210 and 240.
            float x = step * (i + 0.5f) + mRandom.nextInt((int) (step / 2) + 1);
            // The baseline shifts by up to a twelfth of the height either way: at 120 px, y runs
            // from 74 to 94.
            float y = height * 0.7f + mRandom.nextInt(height / 6 + 1) - height / 12f;
            canvas.save();
            // The tilt is -20 to 20 degrees about the character's own baseline point.
            canvas.rotate(mRandom.nextInt(41) - 20, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(density);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(width), mRandom.nextInt(height), mRandom.nextInt(width), mRandom.nextInt(height), paint);
        }
        for (int i = 0; i < 60; i++) {
            paint.setColor(randomColor());
            canvas.drawCircle(mRandom.nextInt(width), mRandom.nextInt(height), density, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return mCode;
    }

    private int randomColor() {
        // Channels below 160 keep every colour darker than the 238 grey background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
