package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import java.util.function.IntConsumer;

/**
 * Field for one whole number (signed unless nonNegative). Text that is not such a number in int
 * range is refused; an empty field or a lone "-" counts as 0 and is shown as 0 once editing ends.
 */
public class NumberInputField extends SlicingTextField {

    public NumberInputField(int x, int y, IntConsumer onChange) {
        this(x, y, onChange, false);
    }

    public NumberInputField(int x, int y, IntConsumer onChange, boolean nonNegative) {
        super(0, x, y, 45, 20, s -> onChange.accept(toInt(s)));
        setRegexValidator(nonNegative ? "\\d*" : "-?\\d*");
    }

    public void setValue(int value) {
        func_146180_a(String.valueOf(value));
    }

    static int toInt(String s) {
        return s.isEmpty() || s.equals("-") ? 0 : Integer.parseInt(s);
    }

    @Override
    protected boolean isValid(String text) {
        if (!super.isValid(text)) {
            return false;
        }
        try {
            toInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onComplete() {
        func_146180_a(String.valueOf(toInt(func_146179_b())));
    }
}
