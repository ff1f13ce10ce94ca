// Stand-in for the random colour library's RandomColor: a random colour of the asked luminosity, drawn with java.util.Random.
package com.github.lzyzsd.randomcolor;

import android.graphics.Color;

import java.util.Random;

public class RandomColor {

    private final Random random = new Random();

    public enum SaturationType {
        RANDOM
    }

    public enum Luminosity {
        DARK
    }

    /**
     * A colour of the given hue in degrees (0 for any hue), a random saturation and, for DARK, a
     * brightness between 20 and 50 percent.
     */
    public int randomColor(int hue, SaturationType saturationType, Luminosity luminosity) {
        float h = hue == 0 ? random.nextFloat() * 360f : hue;
        float s = random.nextFloat();
        float v = 0.2f + random.nextFloat() * 0.3f;
        return Color.HSVToColor(new float[]{h, s, v});
    }
}
