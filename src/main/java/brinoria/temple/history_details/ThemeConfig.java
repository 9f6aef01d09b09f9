package brinoria.temple.history_details;

import android.graphics.Color;

import java.util.Random;

/**
 * Colours for the numbered badges of Noti_Fragment's rows: DEFAULT holds a set of material
 * colours and hands out one of them at random for each badge.
 */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig(
            "#e57373", "#f06292", "#ba68c8", "#9575cd", "#7986cb", "#64b5f6", "#4fc3f7", "#4dd0e1",
            "#4db6ac", "#81c784", "#aed581", "#ff8a65", "#d4e157", "#ffd54f", "#ffb74d", "#a1887f");

    private final int[] colors;
    private final Random random = new Random();

    private ThemeConfig(String... colors) {
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = Color.parseColor(colors[i]);
        }
    }

    /**
     * One of the colours, as an ARGB int.
     */
    public int getThemeId() {
        return colors[random.nextInt(colors.length)];
    }
}
