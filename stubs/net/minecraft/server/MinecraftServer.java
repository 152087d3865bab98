// Stands in for Minecraft's server: its worlds, its player manager and the end of each tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();

    public List<class_3218> method_3738() {
        return worlds;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }
}
