/*
 * A 20x20 toggle button that draws a tick or cross symbol and can belong to a selection group. A
 * lone button flips its state on a left click. A grouped button hands the click to its Group,
 * which decides the new state of every member and reports through its own listener. Either way,
 * the button's own listener runs after the state has changed. Each Group subclass keeps members in
 * a name-keyed map, and some of its paths write the checked field directly so the group is
 * notified only once.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

public class CheckBoxButton extends GameButton implements MouseListener {
    /**
     * These are the symbols drawn for the checked and unchecked states. SingleSelection blanks
     * disableString so unselected members show nothing.
     */
    protected String enableString, disableString;
    private List<String> enableTooltip = null;
    private List<String> disableTooltip = null;
    private final String name;
    private final Consumer<CheckBoxButton> listener;
    private Group buttonGroup = null;
    private boolean checked;

    /**
     * The name is the button id as text, and this constructor never sets a listener.
     */
    public CheckBoxButton(int buttonId, int x, int y, boolean checked) {
        super(buttonId, x, y, 20, 20, "");
        this.enableString = Symbols.THIN_TICK.toString();
        this.disableString = Symbols.THIN_CROSS.toString();
        this.checked = checked;
        this.listener = null;
        this.name = buttonId + "";
    }

    public CheckBoxButton(String name, int x, int y, boolean checked) {
        this(name, x, y, checked, null);
    }

    public CheckBoxButton(String name, int x, int y, boolean checked, Consumer<CheckBoxButton> listener) {
        // Name-based buttons all share the fixed id -10086, so they are told apart by name rather
        // than by id.
        super(-10086, x, y, 20, 20, "");
        this.enableString = Symbols.THIN_TICK.toString();
        this.disableString = Symbols.THIN_CROSS.toString();
        this.checked = checked;
        this.listener = listener;
        this.name = name;
    }

    public void setEnableString(String s) {
        this.enableString = s;
    }

    public void setDisableString(String s) {
        this.disableString = s;
    }

    public String getName() {
        return name;
    }

    public List<String> getEnableTooltip() {
        return enableTooltip;
    }

    public void setEnableTooltip(List<String> tooltip) {
        this.enableTooltip = tooltip;
    }

    public List<String> getDisableTooltip() {
        return disableTooltip;
    }

    public void setDisableTooltip(List<String> tooltip) {
        this.disableTooltip = tooltip;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Going through setChecked lets the owning group run onChange, which for the groups here calls
     * their listener.
     */
    public void setChecked(boolean value) {
        this.checked = value;
        if (buttonGroup != null) {
            buttonGroup.onChange();
        }
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // The click is claimed only when focused and hovered. With a group, every mouse button is
        // forwarded to onSelect. Alone, only a left click toggles, but any button still plays the
        // sound, runs the listener and returns true.
        if (isFocus() && isHover(mouseX, mouseY)) {
            if (buttonGroup != null) {
                buttonGroup.onSelect(this, mouseButton);
            } else {
                if (mouseButton == 0) {
                    setChecked(!isChecked());
                }
            }
            func_146113_a(mc.func_147118_V());
            if (listener != null) {
                listener.accept(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        return false;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        return false;
    }

    /**
     * The hit test itself also flips the state, so a caller that uses func_146116_c directly
     * toggles the box as a side effect.
     */
    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            setChecked(!isChecked());
            return true;
        }
        return false;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (this.field_146125_m) {
            FontRenderer fontrenderer = Utils.getFontRenderer();
            mc.func_110434_K().func_110577_a(field_146122_a);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            // The hover flag also requires focus, so an unfocused box never draws as hovered and
            // never sets a tooltip.
            this.field_146123_n = isFocus() && mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
            int i = this.func_146114_a(this.field_146123_n);
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            // The background is drawn in two halves: the left half from texture column 0 and the
            // right half from column 200 minus half the width. Both edges of the texture appear at
            // this width. The row is 46 plus 20 times the state from func_146114_a.
            this.func_73729_b(this.field_146128_h, this.field_146129_i, 0, 46 + i * 20, this.field_146120_f / 2, this.field_146121_g);
            this.func_73729_b(this.field_146128_h + this.field_146120_f / 2, this.field_146129_i, 200 - this.field_146120_f / 2, 46 + i * 20, this.field_146120_f / 2, this.field_146121_g);
            this.func_146119_b(mc, mouseX, mouseY);
            int j = 14737632;

            // A nonzero packedFGColour overrides the text colour. Otherwise a disabled button
            // (field_146124_l false) and a hovered button each get their own colour.
            if (this.packedFGColour != 0) {
                j = this.packedFGColour;
            }else if (!this.field_146124_l) {
                j = 10526880;
            }else if (this.field_146123_n) {
                j = 16777120;
            }
            String text = (isChecked() ? enableString : disableString);
            this.func_73732_a(fontrenderer, text, this.field_146128_h + this.field_146120_f / 2,
                    this.field_146129_i + (this.field_146121_g - 8) / 2, j);
            if (isFocus() && this.field_146123_n) {
                if (container != null) {
                    // The tooltip matches the current state. A null list leaves the container's
                    // tooltip untouched.
                    List<String> tooltip = isChecked() ? getEnableTooltip() : getDisableTooltip();
                    if (tooltip != null) {
                        container.setTooltip(tooltip);
                    }
                }
            }
        }
    }

    /**
     * Holds named member buttons and decides how a click changes them. onChange is the hook that
     * setChecked calls for any member.
     */
    public static abstract class Group {
        protected final Map<String, CheckBoxButton> buttons = Maps.newHashMap();

        public abstract void onSelect(CheckBoxButton button, int key);

        protected abstract void onChange();

        /**
         * Linking the button to this group makes later clicks and setChecked calls go through the
         * group. Reusing a name replaces the map entry, but the earlier button stays linked to
         * this group.
         */
        public <T extends CheckBoxButton> T add(String name, T button) {
            this.buttons.put(name, button);
            ((CheckBoxButton) button).buttonGroup = this;
            return button;
        }

        public CheckBoxButton getButton(String name) {
            return buttons.get(name);
        }

        public Set<Map.Entry<String, CheckBoxButton>> getButtonEntries() {
            return buttons.entrySet();
        }

        public Collection<CheckBoxButton> getButtons() {
            return buttons.values();
        }

    }

    /**
     * Any number of members may be checked. A left click toggles one member, and a right click
     * keeps only the clicked member checked.
     */
    public static class MultiSelection extends Group {
        private final Consumer<MultiSelection> listener;

        public MultiSelection(Consumer<MultiSelection> listener) {
            this.listener = listener;
        }

        @Override
        public void onSelect(CheckBoxButton button, int key) {
            if (key == 0) {
                // setChecked already fires onChange, so this branch does not call it again.
                button.setChecked(!button.isChecked());
            }else if (key == 1) {
                for (CheckBoxButton b : buttons.values()) {
                    // Writing the field directly avoids one onChange per member, so the listener
                    // runs once after the loop.
                    b.checked = b == button;
                }
                onChange();
            }
        }

        @Override
        protected void onChange() {
            if (listener != null) {
                listener.accept(this);
            }
        }

        public Set<String> getSelected() {
            return buttons.values().stream().filter(CheckBoxButton::isChecked).map(CheckBoxButton::getName).collect(Collectors.toSet());
        }

        /**
         * Writes the fields directly, so neither onChange nor the listener runs. Names missing
         * from values end up unchecked.
         */
        public void setSelected(Set<String> values) {
            for (CheckBoxButton button : buttons.values()) {
                button.checked = values.contains(button.getName());
            }
        }
    }

    /**
     * Exactly one member is meant to be checked, and any mouse button selects the clicked one.
     */
    public static class SingleSelection extends Group {
        private final Consumer<SingleSelection> listener;
        private String selected = null;

        public SingleSelection(Consumer<SingleSelection> listener) {
            this.listener = listener;
        }

        @Override
        public void onSelect(CheckBoxButton button, int key) {
            // The selected name is recorded before the loop, so the listener reads the new choice.
            selected = button.getName();
            for (CheckBoxButton b : buttons.values()) {
                b.checked = b == button;
            }
            onChange();
        }

        @Override
        protected void onChange() {
            if (listener != null) {
                listener.accept(this);
            }
        }

        @Override
        public <T extends CheckBoxButton> T add(String name, T button) {
            // The first button added becomes the selection. setChecked runs before super.add links
            // the button to the group, so adding does not fire this group's listener.
            if (selected == null) {
                selected = name;
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
            button.disableString = "";
            return super.add(name, button);
        }

        public String getSelected() {
            return selected;
        }

        /**
         * Sets the selected name and the checked flags and does not notify the listener.
         */
        public void setSelected(String name) {
            selected = name;
            for (CheckBoxButton button : buttons.values()) {
                button.checked = button.getName().equals(name);
            }
        }
    }
}
