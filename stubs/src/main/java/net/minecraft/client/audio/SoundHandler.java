// Stand-in for SoundHandler (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Plays nothing; prints "[sound] <name>" so a run shows what the player would hear.
package net.minecraft.client.audio;

public class SoundHandler {
    public void func_147682_a(ISound sound) {
        System.out.println("[sound] " + ((PositionedSoundRecord) sound).name);
    }
}
