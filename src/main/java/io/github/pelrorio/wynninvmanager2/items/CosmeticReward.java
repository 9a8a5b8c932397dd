/*
 * Models cosmetic rewards loaded from JSON into a static registry keyed by their tier-prefixed
 * name. Tier and type strings are mapped to enums, and unknown values fall back to COMMON and
 * UNKNOWN. The tooltip stacks the name, the type label, the wrapped description, the tier
 * matcher's name when one is configured, and the use count. The rarity colour and matcher are both
 * looked up through the tier's matcher in the mod settings, on every call.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.List;
import java.util.Map;

public class CosmeticReward extends GameItem implements NamedItem, MatcherItem {
    private static final Map<String, CosmeticReward> REGISTRY = Maps.newHashMap();
    private static Version version = new Version("1.0");
    private final RewardTier tier;
    private final RewardType type;
    private final String name;
    private final String description;
    private final boolean infiniteUses;

    public CosmeticReward(JsonObject data){
        tier = RewardTier.of(data.get("tier").getAsString());
        type = RewardType.of(data.get("type").getAsString());
        // The tier colour prefix becomes part of the name, so registry lookups through
        // getRewardByName need the prefixed string.
        name = tier.getPrefix() + data.get("name").getAsString();
        description = data.get("description").getAsString();
        texture = Utils.getItem(data.get("texture").getAsString());
        // When "infiniteUses" is absent, the value defaults to true; only an explicit false makes
        // the reward one-time.
        infiniteUses = !data.has("infiniteUses") || data.get("infiniteUses").getAsBoolean();
    }

    public RewardTier getTier(){
        return tier;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(
                getDisplayName(),
                getType().getDisplayName(),
                "");
        // The description is split into lines by Utils.spilt with the argument 150, and each line
        // is greyed.
        List<String> lore = Utils.spilt(getDescription(), 150);
        for(String s : lore){
            tooltip.add(ChatFormatting.GRAY + s);
        }
        tooltip.add("");
        MatchTree matcher = getMatcher();
        if(matcher != null) tooltip.add(matcher.getDisplayName());
        tooltip.add(ChatFormatting.GREEN + (isInfiniteUses() ? "Infinite uses" : "One time use"));
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        // Returns 0 when the tier has no matcher. Otherwise it assumes the matcher's "color"
        // option is a ColorOption; any other option type throws ClassCastException.
        MatchTree matcher = getMatcher();
        if(matcher != null) {
            ColorOption option = (ColorOption) matcher.getOption("color");
            return option.getColorCode();
        }
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MatchTree getMatcher() {
        return tier.getMatcher();
    }

    public boolean isInfiniteUses() {
        return infiniteUses;
    }

    public RewardType getType(){
        return type;
    }

    public static List<CosmeticReward> getLibrary(){
        // Returns a fresh copy, so changing the list does not affect the registry.
        return Lists.newArrayList(REGISTRY.values());
    }

    /**
     * Clears and rebuilds the registry. Rewards whose prefixed names collide overwrite each other,
     * and the last one wins.
     */
    public static void reloadRegistry(Version version, JsonArray array){
        System.out.println("[WIM2] Cosmetic Reward Data Version: " + version.get());
        CosmeticReward.version = version;
        REGISTRY.clear();
        for(int i=0; i<array.size(); i++){
            JsonObject data = array.get(i).getAsJsonObject();
            CosmeticReward reward = new CosmeticReward(data);
            REGISTRY.put(reward.getName(), reward);
        }
    }

    public static CosmeticReward getRewardByName(String name){
        return REGISTRY.get(name);
    }

    public static Version getVersion(){
        return version;
    }

    public enum RewardTier {
        COMMON("common_reward", ChatFormatting.WHITE),
        RARE("rare_reward", ChatFormatting.LIGHT_PURPLE),
        EPIC("epic_reward", ChatFormatting.GOLD),
        GODLY("godly_reward", ChatFormatting.RED),
        BLACK_MARKET("black_market_reward", ChatFormatting.DARK_RED);

        private final String tierName;
        private final String prefix;

        RewardTier(String name, ChatFormatting prefix){
            this.tierName = name;
            // Concatenating with "" stores the formatting code in string form, ready to be
            // prepended to names.
            this.prefix = "" + prefix;
        }

        public String getTierName(){
            return tierName;
        }

        public String getPrefix() {
            return prefix;
        }

        /**
         * Looked up from settings on each call, so changes to the settings take effect without
         * reloading rewards.
         */
        public MatchTree getMatcher() {
            return WynnInvManagerMod.getSettings().getMatcher(getTierName());
        }

        /**
         * Matching is case-insensitive through toUpperCase, and unrecognised names become COMMON.
         * A null name throws NullPointerException, which is not caught.
         */
        public static RewardTier of(String name){
            try {
                return RewardTier.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                return COMMON;
            }
        }
    }

    public enum RewardType {
        ATTACK_EFFECT(ChatFormatting.GREEN + "Attack Effect"),
        SWIRL_PARTICLES(ChatFormatting.YELLOW + "Swirl Particles"),
        MOB_DISGUISE(ChatFormatting.AQUA + "Mob Disguise"),
        HORSE_CLOCK(ChatFormatting.LIGHT_PURPLE + "Horse Clock"),
        SPECIAL_PARTICLES(ChatFormatting.GOLD + "Special Particles"),
        WYBEL(ChatFormatting.RED + "Wybel"),
        WEAPON_SKIN(ChatFormatting.DARK_AQUA + "Weapon Skin"),
        HELMET_SKIN(ChatFormatting.DARK_PURPLE + "Helmet Skin"),
        UNKNOWN(ChatFormatting.DARK_GRAY + "???");

        private final String displayName;
        RewardType(String name){
            this.displayName = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Same lookup as RewardTier.of, but unrecognised names become UNKNOWN.
         */
        public static RewardType of(String name){
            try {
                return RewardType.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }
    }

}
