/*
 * Drives a separate client process through GameClient with scripted connect, packet, chat and hud
 * actions, then checks what it printed: the connection banner, timer rows drawn on the HUD, and
 * character profiles saved to Characters.json. Each test makes its own GameClient, so each gets a
 * new temporary game folder, and a test that needs settings writes Settings.json before its first
 * run. The hud helper keeps only trimmed "[hud] " lines, and characters masks timestamps so saved
 * JSON compares exactly.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConnectionTimersTest {
    private static final String RESTART = "receive §cThe server is restarting in 5 minutes.§r";
    /**
     * Experience packet whose first number is the experience fraction and whose last is the level,
     * as the saved profiles show (0.6 110 50 is saved as level 50, experience 0.6).
     */
    private static final String XP = "packet xp 0.5 100 50";

    @Test
    public void theListenerIsInstalledOncePerConnectionAndPacketsStillReachTheGame() throws Exception {
        // A timer starts only once the game's own handler has set the player's level from the experience packet.
        String out = new GameClient().run("connect", "packet join", "packet respawn", RESTART, "hud",
                "connect", XP, RESTART, "hud");
        // Splitting on the banner gives one more piece than there are matches, hence the minus
        // one: two connects must print exactly two banners.
        assertEquals(out, 2, out.split("\\[WIM2] Listening Connection\\.\\.\\.").length - 1);
        // Only the second restart line becomes a timer, because only there has an experience
        // packet set the level first.
        assertEquals(out, 1, out.split("§cServer Restart").length - 1);
    }

    @Test
    public void experienceSelectsTheCharacterProfileAndSlotLocksFollowIt() throws Exception {
        GameClient client = new GameClient();
        // A profile limit of 2 is what makes the third character below evict the oldest profile.
        client.write("Settings.json", "{\"askedPermission\":true,\"profileLimit\":2}");
        String lock = "key Slot Lock";
        // Hovering x 140 locks slot 9 and x 158 locks slot 10. Packets 0.5 and 0.6 at level 50
        // stay one profile, 0.25 at level 20 is a second, and returning to 0.6 at level 50
        // reselects the first, so its lock on 10 joins 9.
        client.run("connect", XP, "inventory", "hover 140 128", lock, "close", "packet xp 0.6 110 50",
                "packet respawn", "packet xp 0.25 10 20", "inventory", "hover 158 128", lock, "close",
                "packet respawn", "packet xp 0.6 110 50", "inventory", "hover 158 128", lock, "close");
        // Timestamps are masked to T, so only level, experience, locks and profile order are
        // compared.
        assertEquals("{\"data\":[{\"level\":50,\"experience\":0.6,\"timestamp\":T,\"locks\":[9,10]},"
                + "{\"level\":20,\"experience\":0.25,\"timestamp\":T,\"locks\":[10]}]}", characters(client));
        // a third character goes over the limit of two: the oldest profile leaves
        client.run("packet xp 0.1 1 5");
        // The level 50 profile is dropped, the level 20 one moves to the front, and the new level
        // 5 character starts with no locks.
        assertEquals("{\"data\":[{\"level\":20,\"experience\":0.25,\"timestamp\":T,\"locks\":[10]},"
                + "{\"level\":5,\"experience\":0.1,\"timestamp\":T,\"locks\":[]}]}", characters(client));
    }

    @Test
    public void aTabListFooterWithBuffsStartsBuffTimersOnTheHud() throws Exception {
        String out = new GameClient().run("connect", XP,
                "packet tab Header|§fA§7 +20% Walk Speed §8(01:30) §fB§7 -10 Speed §8(00:40) §fC§7 Invisibility §4(00:10) junk",
                "hud", "packet tab Header|", "hud");
        String[] hud = hud(out);
        // Eight lines are three buff rows of 3, 2 and 3 lines, sorted by time left (00:10, 00:40,
        // 01:30) at y 103, 114 and 125; "junk" has no duration and adds no row.
        assertEquals(out, 8, hud.length);
        // Either of two seconds is accepted because the countdown may tick before the hud is
        // drawn.
        assertTrue(out, hud[0].matches("\\[hud] 3 103 §c00:(09|10)") && hud[2].equals("[hud] 43 103 §7Invisibility"));
        // a buff named like a vanilla potion draws that potion's icon instead of text
        assertTrue(out, hud[3].matches("\\[hud] 3 114 §600:(39|40)") && hud[4].equals("[hud] 47 114 §c-10 §7Speed"));
        assertTrue(out, hud[5].matches("\\[hud] 3 125 §a01:(29|30)") && hud[7].equals("[hud] 43 125 §a+20% §7Walk Speed"));
    }

    @Test
    public void serverChatLinesStartTheirTimersAndOtherLinesNone() throws Exception {
        GameClient client = new GameClient();
        // consumable timers show only with the vanilla effect timers on
        client.write("Settings.json", "{\"options\":{\"VANILLA_TIME\":true}}");
        // The experience packet comes first because timers start only once the level is set.
        String out = client.run("connect", XP,
                "receive §bSomeone§r§3 has thrown a §r§bCombat XP Bomb§r§3! It lasts §r§b20 minutes§r§3!§r",
                RESTART, "receive §a[+3 ✤ Strength for 120 seconds]§r", "receive §b[+10 ✺ for 4 seconds]§r",
                "receive §6[+10% XP for 600 seconds]§r", "receive §a[+7 Nothing for 9 seconds]§r",
                "receive §b[+11 ✺ for 4 seconds]§r", "receive §cThe server is restarting soon.§r", "hud");
        List<String> names = new ArrayList<>();
        for (String line : hud(out)) {
            // Text timers draw their name at x 43, while icon rows draw at x 47, so this keeps one
            // name per text timer.
            if (line.startsWith("[hud] 43 ")) names.add(line.substring(line.indexOf('§')));
        }
        // Order follows time left: 4 s, 120 s, 5 minutes, 600 s, 20 minutes. "+7 Nothing" and the
        // restart line with no time add nothing, and the second ✺ line adds no second Mana Potion.
        assertEquals(out, Arrays.asList("§bMana Potion", "§2Strength", "§cServer Restart", "§6Wisdom Potion",
                "§6Combat XP Bomb"), names);
    }

    @Test
    public void vanillaEffectsShowWhenTheSettingIsOnAndAWorldLoadClearsTheTimers() throws Exception {
        String out = new GameClient().run(join("connect", XP, "effect effect.moveSpeed 30",
                "effect effect.jump 30", "tick", RESTART, "hud", "receive ---", "config", "hover 100 150", repeat("scroll -1", 10),
                "click 43 140", "close", "tick 20", "hud", "receive ---", "packet join", "hud"));
        // The two "---" chat lines cut the output into three hud sections: before the setting,
        // after turning it on, and after the world load.
        String[] huds = out.split("\\[chat] ---");
        assertEquals(out, 3, huds.length);
        assertTrue(out, huds[0].contains("§cServer Restart") && !huds[0].contains("Speed"));
        // the effect counts down a tick a client tick: 600 - 22 ticks left
        assertTrue(out, huds[1].contains("[hud] 3 109 §600:28\n[hud] 47 109 §7Speed\n[hud] 3 120 §a04:5"));
        // effect.jump is no effect the mod times: only Speed (2 lines) and the restart (3 lines)
        assertEquals(out, 5, hud(huds[1]).length);
        // After "packet join" the restart timer is gone, while the Speed effect still draws.
        assertTrue(out, huds[2].contains("§7Speed") && !huds[2].contains("Server Restart"));
    }

    private static String[] hud(String out) {
        List<String> lines = new ArrayList<>();
        for (String line : out.split("\n")) {
            if (line.startsWith("[hud] ")) lines.add(line.trim());
        }
        return lines.toArray(new String[0]);
    }

    private static String characters(GameClient client) throws Exception {
        // Timestamps change on every run, so they are replaced before comparing.
        return client.read("Characters.json").replaceAll("\"timestamp\":\\d+", "\"timestamp\":T");
    }
}
