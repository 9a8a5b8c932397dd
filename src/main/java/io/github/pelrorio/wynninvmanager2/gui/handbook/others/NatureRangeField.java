package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.function.Consumer;

/**
 * Range field for natural numbers typed as "min-max", e.g. "3-7".
 */
public class NatureRangeField extends RangeInputField {

    public NatureRangeField(int x, int y, Consumer<Range> onChange) {
        super(x, y, onChange, "-", "\\d*");
    }
}
