/*
 * A square button that renders a filled background, a one-pixel border and a centred item icon
 * with optional icon text. It also draws a set of info strings at its top-left corner inside a
 * dark outline. When hovered, it hands its tooltip to the container. The draw routine reads every
 * visual through overridable getters on each frame, so subclasses can swap the icon, text, tooltip
 * and colours without touching drawing. Info strings are kept as a set and concatenated on demand.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Sets;

import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;

public class ItemStackButton extends GameButton {
    protected ItemStack icon;
    protected RenderItem render;
    /**
     * Held as a set, so adding the same string twice keeps one copy, and removal deletes it
     * entirely.
     */
    protected Set<String> infoIcons = Sets.newHashSet();
    protected String text = null;
    private List<String> tooltip = null;

    private int boundaryColor = 0xFFCCCCCC;
    private int backgroundColor = 0x00000000;
    private int hoverColor = 0x55FFFFFF;

    public ItemStackButton(int buttonId, int x, int y, int size, ItemStack icon) {
        super(buttonId, x, y, size, size, "");
        this.render = Minecraft.func_71410_x().func_175599_af();
        this.icon = icon;
    }

    public ItemStackButton(int buttonId, int x, int y, int size, ItemStack icon, TooltipContainer container) {
        this(buttonId, x, y, size, icon);
        setTooltipContainer(container);
    }

    public void setIconText(String text) {
        this.text = text;
    }

    public void addInfoText(String text) {
        infoIcons.add(text);
    }

    public void removeInfoText(String text) {
        infoIcons.remove(text);
    }

    /**
     * The concatenation order follows HashSet iteration, not insertion order. An empty set yields
     * "".
     */
    public String getInfoText() {
        if (infoIcons.isEmpty()) return "";
        StringBuilder info = new StringBuilder();
        for (String s : infoIcons) info.append(s);
        return info.toString();
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        // Hover also requires isFocus(), so an unfocused button shows the background colour and
        // never pushes its tooltip.
        boolean hover = isFocus() && func_146116_c(mc, mouseX, mouseY);
        int color = hover ? getHoverColor() : getBackgroundColor();
        func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, color);
        // The right and bottom edges use width-1 and height-1, so the border lines stay inside the
        // filled area.
        func_73730_a(field_146128_h, field_146128_h + field_146120_f - 1, field_146129_i, getBoundaryColor());
        func_73730_a(field_146128_h, field_146128_h + field_146120_f - 1, field_146129_i + field_146121_g - 1, getBoundaryColor());
        func_73728_b(field_146128_h, field_146129_i, field_146129_i + field_146121_g - 1, getBoundaryColor());
        func_73728_b(field_146128_h + field_146120_f - 1, field_146129_i, field_146129_i + field_146121_g - 1, getBoundaryColor());
        ItemStack stack = getIcon();
        // The box centre minus 8 on each axis centres a 16-wide icon. For example, x=10 with width
        // 20 gives a centre of 20, and the icon is drawn at 12.
        int x = field_146128_h + field_146120_f / 2;
        int y = field_146129_i + field_146121_g / 2;
        Utils.renderItem(render, stack, x - 8, y - 8, getIconText());
        if (getInfoText() != null) {
            // dark outline drawn around the info text at the top-left corner
            String str = Utils.removeColor(getInfoText());
            mc.field_71466_p.func_78276_b(str, field_146128_h - 2, field_146129_i - 2, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h - 2, field_146129_i - 1, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h - 2, field_146129_i, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h - 1, field_146129_i - 2, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h - 1, field_146129_i, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h, field_146129_i - 2, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h, field_146129_i - 1, 0x3F3F3F);
            mc.field_71466_p.func_78276_b(str, field_146128_h, field_146129_i, 0x3F3F3F);
            // The final copy keeps its colour codes and sits at the middle of the 3x3 grid of
            // offsets above. The eight stripped dark copies around it therefore form a one-pixel
            // outline.
            mc.field_71466_p.func_78276_b(getInfoText(), field_146128_h - 1, field_146129_i - 1, 0xFFFFFF);
        }
        if (hover && container != null) {
            List<String> list = getTooltip();
            if (list != null) {
                container.setTooltip(list);
            }
        }
    }

    public String getIconText() {
        return text;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public void setIcon(ItemStack icon) {
        this.icon = icon;
    }

    public int getBoundaryColor() {
        return boundaryColor;
    }

    public void setBoundaryColor(int color) {
        boundaryColor = color;
    }

    public int getHoverColor() {
        return hoverColor;
    }

    public void setHoverColor(int hoverColor) {
        this.hoverColor = hoverColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public List<String> getTooltip() {
        return tooltip;
    }

    public void setTooltip(List<String> tooltip) {
        this.tooltip = tooltip;
    }
}
