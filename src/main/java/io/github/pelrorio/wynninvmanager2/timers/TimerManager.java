/*
 * Singleton holding two maps keyed by timer id. timers is filled through addEffect. buffs is
 * rebuilt from a footer string by onUpdateList. getActiveEffects merges both maps into one set
 * sorted by Timestamp and drops expired entries as it goes. onClearEvent removes the timers that
 * accept the event and empties buffs.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.timers.buffs.BonusBuffTimer;
import io.github.pelrorio.wynninvmanager2.timers.buffs.BuffTimer;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class TimerManager {
    public static final TimerManager INSTANCE = new TimerManager();
    /**
     * Group 1 is the icon after §f; the optional group 2 holds a signed number (group 3) and a
     * suffix (group 4). Group 5 is the name and group 6 the time in parentheses. For example,
     * "§fX§7 +20% Damage §8(01:30)" yields icon X, value +20, suffix %, name Damage and time
     * 01:30.
     */
    private static final Pattern EFFECT_PATTERN = Pattern.compile("§f(.+?)§7 ((\\+\\d+|-\\d+)(.*?) )?(.+?) §[4|8]\\((..:..)\\)");

    private final Map<String, Timer> timers = Maps.newHashMap();
    private final Map<String, BuffTimer> buffs = Maps.newHashMap();

    private TimerManager() {

    }

    public Collection<Timer.Timestamp> getActiveEffects() {
        // A TreeSet uses Timestamp.compareTo, so two entries with the same whole second and the
        // same id collapse into one.
        Set<Timer.Timestamp> result = Sets.newTreeSet();
        synchronized (buffs) {
            // Expired keys are collected and removed after the loop, since removing from a HashMap
            // while iterating its entry set throws ConcurrentModificationException.
            Set<String> remove = Sets.newHashSet();
            for (Map.Entry<String, BuffTimer> entry : buffs.entrySet()) {
                Timer timer = entry.getValue();
                Timer.Timestamp timestamp = timer.getTimestamp();
                if (timestamp.isExpired()) {
                    remove.add(entry.getKey());
                }else {
                    result.add(timestamp);
                }
            }
            for (String s : remove) {
                buffs.remove(s);
            }
        }
        Set<String> remove = Sets.newHashSet();
        for (Map.Entry<String, Timer> entry : timers.entrySet()) {
            Timer timer = entry.getValue();
            Timer.Timestamp timestamp = timer.getTimestamp();
            if (timestamp.isExpired()) {
                remove.add(entry.getKey());
            }else if (!(timer instanceof Timer.Shadow)) {
                result.add(timestamp);
            }else {
                // Shadow timers appear only as a fallback, when no parsed buffs exist and the
                // VANILLA_TIME setting is on.
                if (buffs.isEmpty() && WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.VANILLA_TIME)) {
                    result.add(timestamp);
                }
            }
        }
        for (String s : remove) {
            this.remove(s);
        }
        return result;
    }

    public void onClearEvent(Timer.ClearEvent event) {
        Set<String> remove = Sets.newHashSet();
        for (Map.Entry<String, Timer> entry : timers.entrySet()) {
            Timer timer = entry.getValue();
            if (timer.onClearEvent(event)) {
                remove.add(entry.getKey());
            }
        }
        for (String s : remove) {
            remove(s);
        }
        synchronized (buffs) {
            buffs.clear();
        }
    }

    public void onUpdateList(String footer) {
        synchronized (buffs) {
            // Cleared before parsing, so buffs mirror only the latest footer; a buff missing from
            // it disappears.
            buffs.clear();
            Matcher matcher = EFFECT_PATTERN.matcher(footer);
            while (matcher.find()) {
                String icon = matcher.group(1);
                String name = matcher.group(5);
                String time = matcher.group(6);
                // Group 2 is null when the entry has no signed bonus, as in "§fX§7 Damage
                // §4(00:45)".
                if (matcher.group(2) != null) {
                    int value = Integer.parseInt(matcher.group(3));
                    String suffix = matcher.group(4);
                    addBuff(BonusBuffTimer.of(name, icon, time, value, suffix));
                }else {
                    addBuff(new BuffTimer(name, icon, time));
                }
            }
        }
    }

    private void remove(String s) {
        timers.remove(s);
    }

    public void addEffect(Timer timer){
        Minecraft mc = Minecraft.func_71410_x();
        // The timer is stored only when mc.field_71439_g is non-null and its field_71068_ca is
        // above zero; otherwise it is dropped silently. A timer with an existing id replaces the
        // old one, which restarts its countdown.
        if (mc.field_71439_g != null && mc.field_71439_g.field_71068_ca > 0){
            timers.put(timer.getId(), timer);
        }
    }

    private void addBuff(BuffTimer timer) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null && mc.field_71439_g.field_71068_ca > 0){
            buffs.put(timer.getId(), timer);
        }
    }

    /**
     * Returns true only when ClassicConsumable resolves the key; the effect is then passed to
     * addEffect, which may still drop it.
     */
    public boolean addEffectByKey(String key) {
        ClassicConsumable consumable = ClassicConsumable.getConsumableByEffectKey(key);
        if (consumable != null) {
            addEffect(consumable.getEffect());
            return true;
        }
        return false;
    }

    public void onUpdateTick() {

    }

    public void onUseItem(ItemStack item) {

    }

    public void onActiveAttribute(String key, int duration, int bonus) {
        // Builds keys such as "Strength#60#5" for key Strength, duration 60 and bonus 5.
        addEffectByKey(key + "#" + duration + "#" + bonus);
    }

    public void onBoostMana(int value) {
        addEffectByKey("Mana#" + value);
    }

    public void onBoostXP(int value) {
        addEffectByKey("XP#" + value);
    }

}
