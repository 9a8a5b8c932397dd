/*
 * Keeps the attack speed tiers read from a JSON array and lets a tier be shifted to a neighbouring
 * one. reloadRegistry builds every tier with its array position and files it three ways: by name,
 * by position and by full display name. The lookups and modified only see tiers after that call.
 * Each tier is also a GameItem whose tooltip, colour and texture come from the same JSON entry.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

public class AttackSpeed extends GameItem implements NamedItem {
    /**
     * Linked map keyed by name, so getAttackSpeeds iterates in JSON array order; a repeated name
     * keeps its first slot but holds the later tier.
     */
    private static final Map<String, AttackSpeed> REGISTRY = Maps.newLinkedHashMap();
    /**
     * Keyed by getDisplayName, which appends " Attack Speed", so a tier with displayName "Fast" is
     * only found under "Fast Attack Speed".
     */
    private static final Map<String, AttackSpeed> DISPLAY_REGISTRY = Maps.newHashMap();
    /**
     * Positional view used by modified; it stays empty until reloadRegistry has run.
     */
    private static AttackSpeed[] REGISTRY_ARRAY = new AttackSpeed[0];
    private final double speed;
    private final String name;
    private final String displayName;
    private final int color;
    /**
     * Array position passed in by reloadRegistry, so REGISTRY_ARRAY[index] is this tier; modified
     * relies on that.
     */
    private final int index;
    public AttackSpeed(JsonObject data, int index){
        this.index = index;
        this.name = data.get("name").getAsString();
        this.displayName = data.get("displayName").getAsString();
        this.speed = data.get("speed").getAsDouble();
        this.color = Utils.getColor(data.get("color").getAsString());
        // texture is a field inherited from GameItem.
        this.texture = Utils.getItem(data.get("icon").getAsString());
    }

    public double getSpeed() {
        return speed;
    }

    public String getShortName(){
        return displayName;
    }

    @Override
    public String getDisplayName() {
        return getShortName() + " Attack Speed";
    }

    @Override
    protected List<String> createTooltip(){
        return Lists.newArrayList(ChatFormatting.GRAY + getDisplayName(),
                ChatFormatting.DARK_GRAY + "" + getSpeed() + " Hit/Second");
    }

    @Override
    public int getRarityColor() {
        return color;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Looks up the tier bonus steps away in array order, e.g. index 2 with bonus -1 reads slot 1;
     * the target passes through MathHelper with the bounds 0 and the last slot before indexing.
     */
    public AttackSpeed modified(int bonus){
        int next = MathHelper.func_76125_a(index + bonus, 0, REGISTRY_ARRAY.length - 1);
        return REGISTRY_ARRAY[next];
    }

    public static Collection<AttackSpeed> getAttackSpeeds(){
        return REGISTRY.values();
    }

    public static AttackSpeed getAttackSpeedByName(String name){
        return REGISTRY.get(name);
    }

    public static AttackSpeed getAttackSpeedByDisplayName(String name){
        return DISPLAY_REGISTRY.get(name);
    }

    /**
     * Both maps and the array are rebuilt from scratch, so tiers from an earlier load are no
     * longer reachable through these lookups.
     */
    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        DISPLAY_REGISTRY.clear();
        REGISTRY_ARRAY = new AttackSpeed[array.size()];
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            AttackSpeed attackSpeed = new AttackSpeed(data, i);
            REGISTRY.put(attackSpeed.getName(), attackSpeed);
            REGISTRY_ARRAY[i] = attackSpeed;
            DISPLAY_REGISTRY.put(attackSpeed.getDisplayName(), attackSpeed);
        }
    }

}
