/*
 * Narrows the attack-speed picker to the speeds a crafted weapon can have. Sorting, click
 * handling, display name and icon are inherited from AttackSpeedSelectionGui.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedWeapon;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class CraftedSpeedSelectionGui extends AttackSpeedSelectionGui {

    public CraftedSpeedSelectionGui(GuiScreen parent, Consumer<AttackSpeed> handler) {
        super(parent, handler);
    }

    @Override
    protected List<AttackSpeed> loadLibrary() {
        // Each CraftAttackSpeed constant is matched to an AttackSpeed by its enum name. The list
        // therefore has one entry per constant, in declaration order, before the bundle sorts it.
        return Arrays.stream(CraftedWeapon.CraftAttackSpeed.values())
                .map(i -> AttackSpeed.getAttackSpeedByName(i.name()))
                .collect(Collectors.toList());
    }

    @Override
    public Factory getSelfFactory() {
        // Overridden so that a screen rebuilt from this factory stays limited to crafted speeds;
        // the inherited factory would create a plain AttackSpeedSelectionGui.
        return new Factory() {
            @Override
            public AttackSpeedSelectionGui createGui(GuiScreen parent) {
                return new CraftedSpeedSelectionGui(parent, handler);
            }

            @Override
            public String getFactoryName() {
                return DISPLAY_NAME;
            }

            @Override
            public ItemStack getFactoryIcon() {
                return ICON;
            }
        };
    }
}
