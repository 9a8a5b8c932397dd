// Stand-in for PositionedSoundRecord (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    final String name;

    private PositionedSoundRecord(String name) {
        this.name = name;
    }

    public PositionedSoundRecord(ResourceLocation soundId, SoundCategory categoryIn, float volumeIn, float pitchIn, boolean repeatIn,
                                 int repeatDelayIn, ISound.AttenuationType attenuationTypeIn, float xIn, float yIn, float zIn) {
        // Only the name is kept; the game also stores volume, pitch and position.
        this(String.valueOf(soundId));
    }

    public static PositionedSoundRecord func_184371_a(SoundEvent soundIn, float pitchIn) {
        return new PositionedSoundRecord(String.valueOf(soundIn));
    }
}
