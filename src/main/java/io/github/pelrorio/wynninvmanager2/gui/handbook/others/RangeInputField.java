package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * Field for a range of signed whole numbers typed as "min,max" (a single number gives min = max,
 * an empty part counts as 0). Other text is refused. Once editing ends the text is rewritten as
 * "min,max", smaller first.
 */
public class RangeInputField extends SlicingTextField {
    private final String separator;

    public RangeInputField(int x, int y, Consumer<Range> onChange) {
        this(x, y, onChange, ",", "-?\\d*");
    }

    protected RangeInputField(int x, int y, Consumer<Range> onChange, String separator, String number) {
        super(0, x, y, 75, 20, s -> onChange.accept(toRange(s, separator)));
        this.separator = separator;
        setRegexValidator(number + "(" + Pattern.quote(separator) + number + ")?");
    }

    public void setValue(Range range) {
        func_146180_a(range.getMinValue() + separator + range.getMaxValue());
    }

    private static Range toRange(String s, String separator) {
        String[] parts = s.split(Pattern.quote(separator), -1);
        int min = NumberInputField.toInt(parts[0]);
        return new SimpleRange(min, parts.length > 1 ? NumberInputField.toInt(parts[1]) : min);
    }

    @Override
    protected boolean isValid(String text) {
        if (!super.isValid(text)) {
            return false;
        }
        try {
            toRange(text, separator);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onComplete() {
        setValue(toRange(func_146179_b(), separator));
    }
}
