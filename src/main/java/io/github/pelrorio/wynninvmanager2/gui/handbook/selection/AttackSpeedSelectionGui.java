/*
 * Lists weapon attack speeds as a handbook dictionary screen and passes the one the user clicks to
 * a handler supplied by the caller. The entries come from AttackSpeed.getAttackSpeeds(), and the
 * bundle sorts them by getSpeed. The screen has no sidebar. getSelfFactory lets the screen be
 * rebuilt for another parent with the same handler. CraftedSpeedSelectionGui reuses DISPLAY_NAME,
 * ICON and handler, which is why they are protected.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class AttackSpeedSelectionGui extends DictionaryGui<AttackSpeed> implements ItemSelectionGui {
    protected static final String DISPLAY_NAME = ChatFormatting.GREEN + "Weapon Attack Speed";
    protected static final ItemStack ICON = Utils.getItem("minecraft:iron_sword");
    /**
     * May be null, in which case clicks do nothing.
     */
    protected final Consumer<AttackSpeed> handler;
    private final Bundle<AttackSpeed> bundle;

    public AttackSpeedSelectionGui(GuiScreen parent, Consumer<AttackSpeed> handler) {
        super(parent);
        this.handler = handler;
        // The anonymous Bundle subclass supplies the ordering: ascending by getSpeed, so a speed
        // of 1.5 sorts before 2.0.
        bundle = new Bundle<AttackSpeed>(this) {
            @Override
            public Comparator<AttackSpeed> getComparator() {
                return Comparator.comparingDouble(AttackSpeed::getSpeed);
            }
        };
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // Any mouse button selects. The cast holds because the library loaded here contains only
        // AttackSpeed values.
        if (handler != null) {
            handler.accept((AttackSpeed) button.getItem());
        }
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<AttackSpeed> getBundle() {
        return bundle;
    }

    @Override
    protected List<AttackSpeed> loadLibrary() {
        // Lists.newArrayList builds a new ArrayList, so the dictionary gets its own list rather
        // than the one getAttackSpeeds returned.
        return Lists.newArrayList(AttackSpeed.getAttackSpeeds());
    }

    @Override
    public Factory getSelfFactory() {
        // A fresh factory is built on each call. It captures handler, so a rebuilt screen reports
        // its selection to the same consumer.
        return new Factory() {
            @Override
            public AttackSpeedSelectionGui createGui(GuiScreen parent) {
                return new AttackSpeedSelectionGui(parent, handler);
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

    @Override
    public List<Factory> getSidebar() {
        return Collections.emptyList();
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }
}
