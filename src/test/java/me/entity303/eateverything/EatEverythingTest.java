/*
 * Tests the EatEverything mod against the stub server. Before any test runs, a config folder gets
 * one hand-edited food file, several test items are registered, the mod is started through its
 * fabric.mod.json entrypoints, and one more item is registered after that. The tests check that
 * per-item JSON files are written with defaults or left as edited. They also check that player
 * inventory stacks, dropped item entities found by the end-of-tick scan, and item entities as they
 * load all gain a food component built from those files. Finally, a bad or deleted file must make
 * loading throw.
 */
package me.entity303.eateverything;

import static example.ExampleServer.food;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import example.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EatEverythingTest {
    /**
     * Each item is expected to have a file here, with the namespace as folder and the path as file
     * name; for example, test:before maps to config/EatEverything/test/before.json.
     */
    private static final Path FILES = Path.of("config", "EatEverything", "test");
    /**
     * Lenient JSON with bare keys and single quotes, which Gson's JsonParser accepts; the default
     * files are compared as parsed trees, so key order and spacing may differ.
     */
    private static final String DEFAULT_FOOD = "{hunger: 1, saturation: 1.0, always_eatable: true, eat_seconds: 1.6, potion_effects: [{effect: 'minecraft:blindness',"
            + " duration_seconds: 10, duration_infinite: false, amplifier: 255, hide_particles: true, probability: 100}]}";
    private static final String EDITED_FOOD = "{hunger: 4, saturation: 0.5, always_eatable: false, eat_seconds: 3, potion_effects: ["
            + "{effect: 'MINECRAFT:SPEED', duration_seconds: 2, duration_infinite: false, amplifier: 1, hide_particles: false, probability: 50},"
            + "{effect: 'minecraft:blindness', duration_seconds: 0, duration_infinite: false, amplifier: 0, hide_particles: true, probability: 100},"
            + "{effect: 'minecraft:blindness', duration_seconds: 5, duration_infinite: true, amplifier: 0, hide_particles: true, probability: 100}]}";

    @BeforeAll
    static void loadMod() throws Exception {
        // createDirectories does nothing if the folder already exists, so the setup still works on
        // reruns.
        Files.createDirectories(FILES);
        Files.writeString(FILES.resolve("edited.json"), EDITED_FOOD);
        // These items exist before the mod loads; the broken-files test later deletes
        // missing.json, which only works if loading wrote that file.
        Stream.of("before", "edited", "dropped", "dead", "loaded", "broken", "missing").forEach(item -> ExampleServer.register("test:" + item));
        ExampleServer.loadMods();
        // This item is registered after loading, so after.json can only come from a listener the
        // mod put on the item registry's entryAdded event.
        ExampleServer.register("test:after");
    }

    private static class_1799 stack(String item) {
        return ExampleServer.stack("test:" + item);
    }

    /**
     * Duration is in ticks, and the one particles flag fills both the ambient and the
     * show-particles fields of the effect instance.
     */
    private static class_4174.class_9423 effect(String id, int duration, int amplifier, boolean particles, float probability) {
        return new class_4174.class_9423(new class_1293(new class_6880<>(id), duration, amplifier, particles, particles), probability);
    }

    @Test
    void loadingRegistersTheHandlers() {
        assertFalse(ServerTickEvents.END_SERVER_TICK.listeners().isEmpty());
    }

    @Test
    void writesDefaultFilesAndKeepsEditedOnes() throws Exception {
        for (String item : List.of("before", "after")) {
            assertEquals(JsonParser.parseString(DEFAULT_FOOD), JsonParser.parseString(Files.readString(FILES.resolve(item + ".json"))));
        }
        // Exact text comparison, so the mod must not rewrite a file that already exists.
        assertEquals(EDITED_FOOD, Files.readString(FILES.resolve("edited.json")));
    }

    @Test
    void playerStacksBecomeFoodFromTheirFiles() {
        MinecraftServer server = new MinecraftServer();
        class_3222 player = new class_3222();
        // The tick handler can reach this player only through the server's player manager list.
        server.method_3760().method_14571().add(player);
        class_1661 inventory = player.method_31548();
        class_9331<String> name = new class_9331<>();
        class_1799 named = stack("edited");
        // Adds an unrelated component so the test can check that it survives when food is added.
        named.method_57365(class_9323.method_57827().method_57840(name, "named").method_57838());
        class_4174 ownFood = new class_4174(9, 9f, false, 9f, List.of());
        class_1799 alreadyFood = stack("before");
        // This stack already carries its own food component, which must be kept as the very same
        // object.
        alreadyFood.method_57365(class_9323.method_57827().method_57840(class_9334.field_50075, ownFood).method_57838());
        inventory.field_7547.set(0, named);
        inventory.field_7547.set(2, alreadyFood);
        // The armor list is filled too, so both lists must be scanned; main slot 1 stays air.
        inventory.field_7548.set(3, stack("edited"));

        server.tick();

        // Expected values traced from EDITED_FOOD: 'MINECRAFT:SPEED' becomes minecraft:speed, 2
        // seconds becomes 40 ticks, hide_particles false means particles shown, and probability 50
        // becomes 0.5f. For the blindness entries, 0 seconds becomes 20 ticks, and
        // duration_infinite true gives -1 whatever the seconds.
        class_4174 edited = new class_4174(4, 0.5f, false, 3f, List.of(effect("minecraft:speed", 40, 1, true, 0.5f),
                effect("minecraft:blindness", 20, 0, false, 1f), effect("minecraft:blindness", -1, 0, false, 1f)));
        assertEquals(edited, food(named));
        assertEquals(edited, food(inventory.field_7548.get(3)));
        assertEquals("named", named.method_57353().get(name));
        // Slot 1 still holds the shared air stack the inventory starts with, and it must gain no
        // food.
        assertNull(food(inventory.field_7547.get(1)));
        assertSame(ownFood, food(alreadyFood));
    }

    @Test
    void periodicScanMakesAliveDroppedItemsFood() {
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218();
        // The item entities go into the third world, so the scan must cover every world, not just
        // the first.
        server.method_3738().addAll(List.of(new class_3218(), new class_3218(), world));
        class_1542 alive = new class_1542(stack("dropped"));
        class_1542 dead = new class_1542(stack("dead"));
        dead.kill();
        server.tick();
        // The entities are added to the list directly instead of through loadEntity, so
        // ENTITY_LOAD never fires and only the periodic scan can give them food.
        world.entities.addAll(List.of(alive, dead));

        // Runs 21 ticks (0 through 20 inclusive); the food is only checked after the whole run, so
        // the scan need not run on every tick.
        for (int tick = 0; tick <= 20; tick++) {
            server.tick();
        }

        // Hunger 1 is the default value, since dropped.json was written with defaults.
        assertEquals(1, food(alive.method_6983()).hunger());
        assertNull(food(dead.method_6983()));
    }

    @Test
    void loadedItemEntityBecomesFoodAtOnce() {
        class_1542 item = new class_1542(stack("loaded"));
        // loadEntity fires ENTITY_LOAD at once and no tick follows, so the load handler itself
        // must add the food.
        new class_3218().loadEntity(item);
        assertEquals(1, food(item.method_6983()).hunger());
    }

    @Test
    void brokenFilesThrowUntilMended() throws Exception {
        Path broken = FILES.resolve("broken.json");
        // Turns 'minecraft:blindness' into 'minecraft:nope'; the expected message reports the id
        // as written.
        Files.writeString(broken, DEFAULT_FOOD.replace("blindness", "nope"));
        class_3218 world = new class_3218();
        assertEquals("Status effect not found: minecraft:nope",
                assertThrows(IllegalArgumentException.class, () -> world.loadEntity(new class_1542(stack("broken")))).getMessage());
        Files.writeString(broken, DEFAULT_FOOD);
        class_1542 mended = new class_1542(stack("broken"));
        // A fresh entity of the same item gets food once the file is mended, so the file is read
        // again rather than a failure being kept.
        world.loadEntity(mended);
        assertEquals(1, food(mended.method_6983()).hunger());

        // Deletes the default file written at load; a missing file must surface as a
        // RuntimeException naming the item id.
        Files.delete(FILES.resolve("missing.json"));
        assertEquals("Failed to load food component for test:missing",
                assertThrows(RuntimeException.class, () -> world.loadEntity(new class_1542(stack("missing")))).getMessage());
    }
}
