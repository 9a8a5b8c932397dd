/*
 * Loot chest screen. It wraps its container in a LootContainer that, on the first full content
 * update, counts the chest's items by matcher, plays one sound and passes the counts to the queued
 * listeners. Drawing puts a protect or star icon over marked chest items. isSelectedSlotLocked
 * locks the pouch slot, and any pouch item, when the chest-pouch setting is on or protected items
 * remain. Listeners added after the counts exist are called straight away.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.inject.IContainer;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.StarItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ChestOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;

public class LootBoxChest extends GameChest {
    private static final ResourceLocation PROTECT = new ResourceLocation("wynninvmanager2", "textures/protect.png");
    private static final ResourceLocation STAR = new ResourceLocation("wynninvmanager2", "textures/star.png");

    /**
     * Holds callbacks added before the counts exist. They are run by LootContainer and never
     * removed.
     */
    private final List<Consumer<Map<MatchTree, Integer>>> listeners = Lists.newArrayList();
    /**
     * Stays null until the first content update; isInitialized depends on this.
     */
    private Map<MatchTree, Integer> loots = null;
    /**
     * Set from the exact inventory title. An unrecognised title leaves 0.
     */
    private int tier = 0;

    public LootBoxChest(IInventory inventory) {
        super(inventory);
        this.field_147002_h = new LootContainer(field_147002_h);
        String name = inventory.func_145748_c_().func_150260_c();
        switch (name) {
            case "Loot Chest I":
                tier = 1;
                break;
            case "Loot Chest II":
                tier = 2;
                break;
            case "Loot Chest III":
                tier = 3;
                break;
            case "Loot Chest IV":
                tier = 4;
                break;
            default:
                break;
        }
    }

    public int getTier() {
        return tier;
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        for(Slot slot : field_147002_h.field_75151_b){
            //Test for lootbox item, check for first 27 items
            if(slot.field_75222_d >= field_147002_h.field_75151_b.size() - 36){
                break;
            }
            if(!slot.func_75216_d()){
                continue;
            }
            MarkerType marker = getItemMarker(slot.func_75211_c());
            if(marker == MarkerType.STRONG_PROTECT){
                // The offset of -2 and the 20 by 20 size centre the icon over the 16 by 16 slot,
                // overhanging by 2 pixels on each side.
                int x = field_147003_i + slot.field_75223_e - 2;
                int y = field_147009_r + slot.field_75221_f - 2;
                Minecraft.func_71410_x().func_110434_K().func_110577_a(PROTECT);
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(x, y, 0);
                GlStateManager.func_179147_l();
                Gui.func_146110_a(0, 0, 0, 0, 20, 20, 20, 20);
                GlStateManager.func_179121_F();
            } else if(marker == MarkerType.STAR_ITEM){
                int x = field_147003_i + slot.field_75223_e - 2;
                int y = field_147009_r + slot.field_75221_f - 2;
                Minecraft.func_71410_x().func_110434_K().func_110577_a(STAR);
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(x, y, 0);
                GlStateManager.func_179147_l();
                Gui.func_146110_a(0, 0, 0, 0, 20, 20, 20, 20);
                GlStateManager.func_179121_F();
            }
        }
    }

    /**
     * Before initialization the listener is queued. Afterwards it runs at once and is not stored.
     */
    public void addListener(Consumer<Map<MatchTree, Integer>> listener){
        if(isInitialized()){
            listener.accept(loots);
        }else{
            listeners.add(listener);
        }
    }

    /**
     * Returns null until the first content update.
     */
    public Map<MatchTree, Integer> getLootRecord(){
        return loots;
    }

    public boolean isInitialized(){
        return loots != null;
    }

    /**
     * A protected chest option marks the item as protected without looking at it further.
     * Otherwise the option's match decides, and protection wins over the star. No path here
     * returns WEAK_PROTECT.
     */
    public static MarkerType getItemMarker(ItemStack item){
        MatchTree matcher = MatchTree.matcher(item);
        if(matcher != MatchTree.EMPTY_TREE && matcher.isChestMatcher()){
            ChestOption option = (ChestOption) matcher.getOption("loot");
            if(option != null){
                if(option.isProtectedItem()){
                    return MarkerType.STRONG_PROTECT;
                }
                GameItem matches = option.matches(item);
                if(matches == null){
                    return MarkerType.NONE;
                }
                if(matches instanceof ProtectItem && ((ProtectItem) matches).isProtectedItem()){
                    return MarkerType.STRONG_PROTECT;
                }
                if(matches instanceof StarItem && ((StarItem) matches).isStarredItem()){
                    return MarkerType.STAR_ITEM;
                }
            }
        }
        return MarkerType.NONE;
    }

    private boolean isMouseOverSlot(Slot slotIn, int mouseX, int mouseY){
        // The 16 by 16 slot area, in coordinates relative to the panel.
        return this.func_146978_c(slotIn.field_75223_e, slotIn.field_75221_f, 16, 16, mouseX, mouseY);
    }

    @Override
    public boolean isSelectedSlotLocked() {
        // Scales raw mouse coordinates to GUI coordinates; y is flipped because the mouse origin
        // is at the bottom. For example, with a display 1920 wide and a GUI 480 wide, raw x 960
        // becomes 240.
        int x = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int y = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        Slot hoverSlot = null;
        for (int i1 = 0; i1 < this.field_147002_h.field_75151_b.size(); ++i1) {
            Slot slot = this.field_147002_h.field_75151_b.get(i1);
            // Takes the first slot under the cursor that also passes func_111238_b.
            if (this.isMouseOverSlot(slot, x, y) && slot.func_111238_b()) {
                hoverSlot = slot;
                break;
            }
        }
        // Passes -1 when no slot is hovered.
        int slot = getInventorySlotNumber(hoverSlot == null ? -1 : hoverSlot.field_75222_d);
        //chest-pouch option enabled
        if(slot == 13){
            if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.CHEST_POUCH)){
                return true;
            }
            //contains protected item
            return !getProtectedItems().isEmpty();
        } else if(slot > 13 && slot < 42 && hoverSlot.func_75216_d()){
            ItemStack stack = hoverSlot.func_75211_c();
            MatchTree matcher = MatchTree.matcher(stack);
            // Pouches are recognised by the matcher name "pouch" and follow the same two rules as
            // slot 13.
            if(matcher != MatchTree.EMPTY_TREE && matcher.getName().equals("pouch")){
                if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.CHEST_POUCH)){
                    return true;
                }
                return !getProtectedItems().isEmpty();
            }
        }
        return super.isSelectedSlotLocked();
    }

    /**
     * Builds a new list on each call. It scans chest slots only and uses the same boundary as the
     * drawing loop.
     */
    public List<ItemStack> getProtectedItems(){
        List<ItemStack> items = Lists.newArrayList();
        for(Slot slot : field_147002_h.field_75151_b){
            //Test for lootbox item, check for first 27 items
            if(slot.field_75222_d >= field_147002_h.field_75151_b.size() - 36){
                break;
            }
            if(!slot.func_75216_d()){
                continue;
            }
            ItemStack item = slot.func_75211_c();
            MarkerType marker = getItemMarker(item);
            if(marker == MarkerType.STRONG_PROTECT){
                items.add(item);
            }
        }
        return items;
    }

    public enum MarkerType {
        STRONG_PROTECT,
        WEAK_PROTECT,
        STAR_ITEM,
        NONE
    }

    /**
     * Non-static, so it can fill the outer screen's loots and run its listeners.
     */
    private class LootContainer extends IContainer{

        public LootContainer(Container instance) {
            super(instance);
        }

        @Override
        public void func_190896_a(List<ItemStack> items) {
            // Only the first content update is counted; later updates go straight to the wrapped
            // container.
            if(!isInitialized()){
                loots = Maps.newHashMap();
                // Reads exactly the first 27 items, so the list must hold at least 27.
                for(int i = 0; i < 27; i++){
                    ItemStack stack = items.get(i);
                    if(!stack.func_190926_b()) {
                        MatchTree matcher = MatchTree.matcher(stack);
                        if (matcher != MatchTree.EMPTY_TREE) {
                            int count = loots.getOrDefault(matcher, 0);
                            // Adds stack sizes per matcher: stacks of 3 and 5 under the same
                            // matcher give 8.
                            loots.put(matcher, count + stack.func_190916_E());
                        }
                    }
                }
                List<MatchTree> keys = Lists.newArrayList(loots.keySet());
                // Sorting makes the choice of sound repeatable. Only the first matcher with a
                // sound event plays, so at most one sound is heard.
                Collections.sort(keys);
                for(MatchTree matcher : keys) {
                    ChestOption option = (ChestOption) matcher.getOption("loot");
                    if (option == null) {
                        continue;
                    }
                    String event = option.getSoundEvent();
                    if (event != null) {
                        Utils.playSound(event);
                        break;
                    }
                }

                for(Consumer<Map<MatchTree, Integer>> listener : listeners){
                    listener.accept(loots);
                }
            }
            // The wrapped container always receives the items, even after the counts are built.
            super.func_190896_a(items);
        }
    }
}
