/*
 * Parses one player's stats JSON, read once in the constructor into final fields; each character's
 * object is kept whole in ClassData, whose getters read it again on every call. Tag and GuildRank
 * turn the tag and rank strings into constants, and getFormattedName colours the username by tag.
 * A required key that is missing or of the wrong JSON type makes the constructor or the getter
 * that reads it throw. Tag, guild and server may be absent or null and then give null.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.query;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Tuple;

/**
 * One player of a stats query answer: {"username", "meta": {"firstJoin", "lastJoin", "location":
 * {"online", "server"}, "playtime", "tag": {"display", "value"}}, "guild": {"name", "rank"} or
 * null, "global": {"chestsFound", "mobsKilled", "deaths"}, "characters": {"<id>": class}}.
 */
public class PlayerProfile {
    private final String username;
    private final Tag tag;
    private final String guildName;
    private final GuildRank guildRank;
    private final Date firstJoinDate;
    private final Date lastJoinDate;
    private final boolean online;
    private final String server;
    private final int playTime;
    private final int totalChestsOpened;
    private final int totalMobKilled;
    private final int totalDeaths;
    private final List<ClassData> classes = Lists.newArrayList();

    public PlayerProfile(JsonObject data) {
        username = data.get("username").getAsString();
        JsonObject meta = data.getAsJsonObject("meta");
        // A missing tag, or one that is null or not an object, leaves the player without a tag.
        JsonObject tagData = meta.has("tag") && meta.get("tag").isJsonObject() ? meta.getAsJsonObject("tag") : null;
        // A tag with display false is hidden, and an unknown value gets null from getTag; both
        // count as no tag. {"display": true, "value": "vip+"} gives VIP_PLUS.
        tag = tagData != null && tagData.get("display").getAsBoolean() ? Tag.getTag(tagData.get("value").getAsString()) : null;
        // A missing or null guild leaves both name and rank null. A rank string with no matching
        // constant gives a null rank even when the player has a guild.
        JsonObject guild = data.has("guild") && data.get("guild").isJsonObject() ? data.getAsJsonObject("guild") : null;
        guildName = guild == null ? null : guild.get("name").getAsString();
        guildRank = guild == null ? null : GuildRank.getGuildRank(guild.get("rank").getAsString());
        firstJoinDate = Utils.getDate(meta.get("firstJoin").getAsString());
        lastJoinDate = Utils.getDate(meta.get("lastJoin").getAsString());
        JsonObject location = meta.getAsJsonObject("location");
        online = location.get("online").getAsBoolean();
        // A JSON null server becomes a Java null.
        server = location.get("server").isJsonNull() ? null : location.get("server").getAsString();
        playTime = meta.get("playtime").getAsInt();
        JsonObject global = data.getAsJsonObject("global");
        totalChestsOpened = global.get("chestsFound").getAsInt();
        totalMobKilled = global.get("mobsKilled").getAsInt();
        totalDeaths = global.get("deaths").getAsInt();
        // Only the values are kept; the character ids are dropped, and the list keeps the order of
        // the entries.
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("characters").entrySet()) {
            classes.add(new ClassData(entry.getValue().getAsJsonObject()));
        }
    }

    public String getUsername() {
        return username;
    }

    /**
     * The username in the colour of the player's rank tag, white without one.
     */
    public String getFormattedName() {
        // Joining the ChatFormatting to a string puts its colour code before the name, so a HERO
        // player gets the light purple code.
        return (tag == null ? ChatFormatting.WHITE : tag.getColor()) + username;
    }

    public Tag getTag() {
        return tag;
    }

    public boolean hasGuild() {
        // Checks the name only, so it can be true while getGuildRank returns null.
        return guildName != null;
    }

    public String getGuildName() {
        return guildName;
    }

    public GuildRank getGuildRank() {
        return guildRank;
    }

    public Date getFirstJoinDate() {
        return firstJoinDate;
    }

    public Date getLastJoinDate() {
        return lastJoinDate;
    }

    public boolean isOnline() {
        return online;
    }

    public String getServer() {
        return server;
    }

    /**
     * In minutes.
     */
    public int getPlayTime() {
        return playTime;
    }

    public int getTotalChestsOpened() {
        return totalChestsOpened;
    }

    public int getTotalMobKilled() {
        return totalMobKilled;
    }

    public int getTotalDeaths() {
        return totalDeaths;
    }

    public Collection<ClassData> getClasses() {
        // Hands out the internal list itself, so a caller's changes alter this profile.
        return classes;
    }

    /**
     * One character: {"type", "level", "playtime", "chestsFound", "mobsKilled", "deaths", "skills":
     * {skill point name: points}, "professions": {"combat" or profession name lower-cased: {"level",
     * "xp"}}, "quests": {"completed", "list": [name]}, "dungeons"/"raids": {"completed", "list":
     * [{"name", "completed"}]}}. The combat XP is the "combat" profession's; a missing profession
     * counts as level 1 with no XP.
     */
    public static class ClassData {
        /**
         * Nothing is checked up front; a missing key only fails when the getter reading it runs.
         */
        private final JsonObject data;
        private final CharacterClass characterClass;

        public ClassData(JsonObject data) {
            this.data = data;
            this.characterClass = CharacterClass.getCharacterClassByName(data.get("type").getAsString());
        }

        public CharacterClass getCharacterClass() {
            return characterClass;
        }

        /**
         * Combat level plus the level of every profession.
         */
        public int getTotalLevel() {
            // Each missing profession adds 1, so combat level 100 with no profession entries gives
            // 100 plus the number of professions.
            int total = getCombatLevel();
            for (Profession profession : Profession.getProfessions()) {
                total += getProfessionLevel(profession);
            }
            return total;
        }

        public int getCombatLevel() {
            return data.get("level").getAsInt();
        }

        public double getCombatXP() {
            // With no "combat" entry the result is 0; otherwise its "xp" is read.
            return getProfession("combat") == null ? 0 : getProfession("combat").get("xp").getAsDouble();
        }

        public int getSkillPoint(SkillPoint skill) {
            JsonObject skills = data.getAsJsonObject("skills");
            // A skill missing from "skills" gives 0 points, but the "skills" object itself must
            // exist.
            return skills.has(skill.getName()) ? skills.get(skill.getName()).getAsInt() : 0;
        }

        public int getProfessionLevel(Profession profession) {
            // The name is lower-cased before the lookup, so the JSON keys must be lower-case.
            JsonObject value = getProfession(profession.getName().toLowerCase());
            return value == null ? 1 : value.get("level").getAsInt();
        }

        /**
         * A negative value means the level is full.
         */
        public double getProfessionXP(Profession profession) {
            JsonObject value = getProfession(profession.getName().toLowerCase());
            return value == null ? 0 : value.get("xp").getAsDouble();
        }

        private JsonObject getProfession(String name) {
            JsonObject professions = data.getAsJsonObject("professions");
            // Null when the entry is missing, which the callers turn into level 1 or 0 XP; the
            // "professions" object itself must exist.
            return professions.has(name) ? professions.getAsJsonObject(name) : null;
        }

        public List<String> getCompletedQuests() {
            List<String> quests = Lists.newArrayList();
            // Names come in list order. getCompletedQuestAmount reads the separate "completed"
            // count rather than the size of this list.
            for (JsonElement element : data.getAsJsonObject("quests").getAsJsonArray("list")) {
                quests.add(element.getAsString());
            }
            return quests;
        }

        public int getCompletedQuestAmount() {
            return data.getAsJsonObject("quests").get("completed").getAsInt();
        }

        public List<Tuple<String, Integer>> getCompletedDungeons() {
            return getCompletions("dungeons");
        }

        public int getCompletedDungeonAmount() {
            return data.getAsJsonObject("dungeons").get("completed").getAsInt();
        }

        public List<Tuple<String, Integer>> getCompletedRaids() {
            return getCompletions("raids");
        }

        public int getCompletedRaidAmount() {
            return data.getAsJsonObject("raids").get("completed").getAsInt();
        }

        /**
         * Shared by dungeons and raids: each list entry becomes a Tuple of its name first and its
         * completion count second.
         */
        private List<Tuple<String, Integer>> getCompletions(String key) {
            List<Tuple<String, Integer>> result = Lists.newArrayList();
            JsonArray list = data.getAsJsonObject(key).getAsJsonArray("list");
            for (JsonElement element : list) {
                JsonObject value = element.getAsJsonObject();
                result.add(new Tuple<>(value.get("name").getAsString(), value.get("completed").getAsInt()));
            }
            return result;
        }

        /**
         * In minutes.
         */
        public int getPlayTime() {
            return data.get("playtime").getAsInt();
        }

        public int getChestOpened() {
            return data.get("chestsFound").getAsInt();
        }

        public int getMobKilled() {
            return data.get("mobsKilled").getAsInt();
        }

        public int getDeaths() {
            return data.get("deaths").getAsInt();
        }
    }

    /**
     * The rank tag shown before a name: "Rank: " in the prefix colour, the name in its own colour.
     */
    public enum Tag {
        VIP("VIP", ChatFormatting.DARK_GREEN, ChatFormatting.GREEN),
        VIP_PLUS("VIP+", ChatFormatting.DARK_AQUA, ChatFormatting.AQUA),
        HERO("HERO", ChatFormatting.DARK_PURPLE, ChatFormatting.LIGHT_PURPLE),
        CHAMPION("CHAMPION", ChatFormatting.GOLD, ChatFormatting.YELLOW);

        private final String name;
        private final ChatFormatting prefix;
        private final ChatFormatting color;

        Tag(String name, ChatFormatting prefix, ChatFormatting color) {
            this.name = name;
            this.prefix = prefix;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public ChatFormatting getPrefix() {
            return prefix;
        }

        public ChatFormatting getColor() {
            return color;
        }

        /**
         * Matches the tag text ignoring case; an unknown tag gives null.
         */
        public static Tag getTag(String name) {
            // Compares against the display text, not the constant name: "vip+" matches VIP_PLUS,
            // but "VIP_PLUS" matches nothing.
            for (Tag tag : values()) {
                if (tag.name.equalsIgnoreCase(name)) return tag;
            }
            return null;
        }
    }

    public enum GuildRank {
        OWNER("Owner"),
        CHIEF("Chief"),
        STRATEGIST("Strategist"),
        CAPTAIN("Captain"),
        RECRUITER("Recruiter"),
        RECRUIT("Recruit");

        private final String displayName;

        GuildRank(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Matches the constant name ignoring case; an unknown rank gives null.
         */
        public static GuildRank getGuildRank(String name) {
            // Compares against the constant name, not the display name, so "owner" and "OWNER"
            // both give OWNER.
            for (GuildRank rank : values()) {
                if (rank.name().equalsIgnoreCase(name)) return rank;
            }
            return null;
        }
    }
}
