package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

/**
 * Slider over a list of values, in the given order. Positions are indexes; the caption and the
 * handler get the value at the index.
 */
public class SlotsSlider extends SmartSlider {
    private final int[] values;

    public SlotsSlider(int x, int y, int width, String format, int[] values) {
        super(x, y, width, 0, values.length - 1, format);
        this.values = values;
    }

    /**
     * Selects the slot holding the value, or the one nearest to it.
     */
    @Override
    public void setPosition(int value) {
        int index = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs((long) values[i] - value) < Math.abs((long) values[index] - value)) {
                index = i;
            }
        }
        super.setPosition(index);
    }

    @Override
    protected int getValue() {
        return values[super.getValue()];
    }
}
