// Stand-in for NetworkPlayerInfo (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

public class NetworkPlayerInfo {
    private final GameProfile gameProfile;

    public NetworkPlayerInfo(GameProfile profile) {
        this.gameProfile = profile;
    }

    public GameProfile func_178845_a() {
        return gameProfile;
    }
}
