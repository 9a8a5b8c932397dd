// Stand-in for Session (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class Session {
    private final GameProfile profile;

    public Session(String usernameIn, String playerIDIn, String tokenIn, String sessionTypeIn) {
        this.profile = new GameProfile(UUID.fromString(playerIDIn), usernameIn);
    }

    public GameProfile func_148256_e() {
        return profile;
    }
}
