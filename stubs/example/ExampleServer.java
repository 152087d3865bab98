// Example that stands in for the server and Fabric Loader: registers items, loads the mod, ends ticks and prints each stack's food.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        List<String> ids = new ArrayList<>(List.of(args));
        int later = ids.contains("--") ? ids.indexOf("--") : ids.size();
        ids.subList(0, later).forEach(ExampleServer::register);
        loadMods();
        ids.subList(later, ids.size()).stream().skip(1).forEach(ExampleServer::register);
        ids.remove("--");

        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218();
        server.method_3738().add(world);
        class_3222 player = new class_3222();
        server.method_3760().method_14571().add(player);
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < ids.size(); slot++) {
            inventory.field_7547.set(slot, stack(ids.get(slot)));
        }
        inventory.field_7548.set(0, stack(ids.get(0)));
        class_1542 itemEntity = new class_1542(stack(ids.get(0)));
        world.loadEntity(itemEntity);
        for (int tick = 0; tick <= 20; tick++) {
            server.tick();
        }

        for (int slot = 0; slot < ids.size(); slot++) {
            print("main", ids.get(slot), inventory.field_7547.get(slot));
        }
        print("armor", ids.get(0), inventory.field_7548.get(0));
        print("dropped", ids.get(0), itemEntity.method_6983());
    }

    public static void register(String id) {
        class_7923.field_41178.register(class_2960.of(id), new class_1792());
    }

    public static void loadMods() throws Exception {
        // Each main entrypoint is read as a plain class name and built with its no-argument
        // constructor. Fabric Loader also accepts entrypoint objects that name a language adapter,
        // and it loads mods with no main entrypoints, both of which throw here.
        for (URL file : Collections.list(ExampleServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(file.openStream())) {
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    public static class_1799 stack(String id) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.of(id)));
    }

    public static class_4174 food(class_1799 stack) {
        return stack.method_57353().get(class_9334.field_50075);
    }

    private static void print(String slot, String id, class_1799 stack) {
        class_4174 food = food(stack);
        System.out.println(slot + " " + id + ": " + (food == null ? "not food" : food));
    }
}
