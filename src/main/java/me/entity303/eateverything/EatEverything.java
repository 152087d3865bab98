/*
 * Gives items configurable food behaviour from per-item JSON files. At startup, and whenever the
 * item registry gains an entry, a default file is written to
 * config/EatEverything/<namespace>/<path>.json unless one already exists. Every server tick,
 * stacks in two inventory lists of each player go through makeItemFood, as do item entities when
 * they load; live dropped item entities are scanned periodically. A stack lacking the field_50075
 * component gets one built from its file, parsed once per key and cached in foodComponents, so
 * later edits to a file are not reread while its key is cached.
 */
package me.entity303.eateverything;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.registry.RegistryEntryAddedCallback;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4174;
import net.minecraft.class_5321;
import net.minecraft.class_5575;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9323;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EatEverything implements ModInitializer {
    /**
     * Cache keyed "namespace:path", filled lazily by getFoodComponent and emptied only in
     * initializeFoodComponents.
     */
    private static final Map<String, class_4174> foodComponents = new HashMap<>();
    private static final String CONFIG_DIRECTORY = "config" + File.separator + "EatEverything";
    /**
     * Countdown shared by all worlds: it is 0 on the first tick (scan), then reset to 20 and
     * counted down to 1 (skipped), reaching 0 again on tick 22.
     */
    private static long waitTicks = 0;

    /**
     * Matches the registry callback's shape; only the id is used, which lets
     * initializeFoodComponents pass 0 for rawId.
     */
    private static void onEntryAdded(int rawId, @NotNull class_2960 id, @NotNull class_1792 object) {
        createConfigFileIfNotExists(id);
    }

    private static void createConfigFileIfNotExists(@NotNull class_2960 id) {
        Path configFilePath = getConfigFilePath(id);

        // Existing files are left untouched, so user edits survive restarts and later
        // registrations.
        if (Files.exists(configFilePath)) {
            return;
        }

        try {
            Files.createDirectories(configFilePath.getParent());
            Files.createFile(configFilePath);
            writeDefaultFoodComponentToFile(configFilePath);
        } catch (IOException e) {
            // The failure is only printed; with no file, loadFoodComponentFromFile throws when a
            // stack of this item is first converted.
            e.printStackTrace();
        }
    }

    private static Path getConfigFilePath(@NotNull class_2960 id) {
        // For an id examplemod:widget this gives config/EatEverything/examplemod/widget.json;
        // loadFoodComponentFromFile builds the same path itself, so both must change together.
        return Paths.get(CONFIG_DIRECTORY, id.method_12836(), id.method_12832() + ".json");
    }

    private static void writeDefaultFoodComponentToFile(Path configFilePath) throws IOException {
        JsonObject jsonObject = createDefaultFoodComponentJson();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(jsonObject);
        // getBytes uses the platform default charset, and Files.write truncates the empty file
        // just created.
        Files.write(configFilePath, json.getBytes());
    }

    /**
     * These key names must match the ones loadFoodComponentFromFile and readPotionEffects read, or
     * every default file fails to load.
     */
    private static JsonObject createDefaultFoodComponentJson() {
        JsonObject foodComponentJsonObject = new JsonObject();
        foodComponentJsonObject.addProperty("hunger", 1);
        foodComponentJsonObject.addProperty("saturation", 1f);
        foodComponentJsonObject.addProperty("always_eatable", true);
        foodComponentJsonObject.addProperty("eat_seconds", 1.6f);

        JsonArray potionEffectsJsonArray = createPotionEffectJsonElements();
        foodComponentJsonObject.add("potion_effects", potionEffectsJsonArray);

        return foodComponentJsonObject;
    }

    private static @NotNull JsonArray createPotionEffectJsonElements() {
        JsonObject potionEffectsJsonObject = new JsonObject();
        // The id is written with the same method_55840 string that findStatusEffectById compares
        // against, so the default effect resolves when read back.
        potionEffectsJsonObject.addProperty("effect", class_1294.field_5919.method_55840());
        potionEffectsJsonObject.addProperty("duration_seconds", 10);
        potionEffectsJsonObject.addProperty("duration_infinite", false);
        potionEffectsJsonObject.addProperty("amplifier", 255);
        potionEffectsJsonObject.addProperty("hide_particles", true);
        potionEffectsJsonObject.addProperty("probability", 100);

        JsonArray potionEffectsJsonArray = new JsonArray();
        potionEffectsJsonArray.add(potionEffectsJsonObject);

        return potionEffectsJsonArray;
    }

    private static void onEndTick(MinecraftServer server) {
        server.method_3738().forEach(EatEverything::checkWorlds);
        // The decrement runs after checkWorlds, so worlds act on the value left by the previous
        // tick.
        waitTicks = waitTicks > 0 ? waitTicks - 1 : 20;
        // Every player's stacks are visited each tick; makeItemFood returns early for stacks that
        // already carry the component, so repeat visits do little work.
        server.method_3760().method_14571().forEach(player -> player.method_31548().field_7547.forEach(EatEverything::makeItemFood));
        server.method_3760().method_14571().forEach(player -> player.method_31548().field_7548.forEach(EatEverything::makeItemFood));
    }

    private static class_4174 getFoodComponent(String modid, String itemId) {
        String key = modid + ":" + itemId;
        // computeIfAbsent stores nothing when the loader throws, so a broken file is retried on
        // the next stack instead of being cached.
        return foodComponents.computeIfAbsent(key, foodComponentKey -> loadFoodComponentFromFile(modid, itemId));
    }

    private static class_4174 loadFoodComponentFromFile(String modid, String itemId) {
        Path configFilePath = Paths.get(CONFIG_DIRECTORY, modid, itemId + ".json");
        try (BufferedReader jsonReader = Files.newBufferedReader(configFilePath)) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jsonReader, JsonObject.class);

            // Only IOException is wrapped below; a missing key makes get return null, and the
            // resulting unchecked exception passes straight out, as does an unknown effect id.
            int hunger = jsonObject.get("hunger").getAsInt();
            float saturation = jsonObject.get("saturation").getAsFloat();
            boolean alwaysEatable = jsonObject.get("always_eatable").getAsBoolean();
            float eatSeconds = jsonObject.get("eat_seconds").getAsFloat();
            List<class_4174.class_9423> potionEffectList = readPotionEffects(jsonObject);
            return new class_4174(hunger, saturation, alwaysEatable, eatSeconds, potionEffectList);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load food component for " + modid + ":" + itemId, e);
        }
    }

    private static @NotNull List<class_4174.class_9423> readPotionEffects(@NotNull JsonObject jsonObject) {
        List<class_4174.class_9423> potionEffects = new ArrayList<>();
        JsonArray potionEffectArray = jsonObject.getAsJsonArray("potion_effects");

        for (JsonElement potionEffectElement : potionEffectArray) {
            JsonObject potionEffectObject = potionEffectElement.getAsJsonObject();

            String potionEffectId = potionEffectObject.get("effect").getAsString();
            int durationSeconds = potionEffectObject.get("duration_seconds").getAsInt();
            // Multiplying as a long avoids int overflow, and clamp keeps the result between 20 and
            // Integer.MAX_VALUE: 10 s gives 200 ticks, while 0 or a negative value gives 20.
            int durationTicks = Math.clamp(durationSeconds * 20L, 20, Integer.MAX_VALUE);
            boolean durationInfinite = potionEffectObject.get("duration_infinite").getAsBoolean();
            short amplifier = potionEffectObject.get("amplifier").getAsShort();
            boolean hideParticles = potionEffectObject.get("hide_particles").getAsBoolean();
            // The percentage becomes a fraction: 100 gives 1.0 and 25 gives 0.25.
            float probability = potionEffectObject.get("probability").getAsByte();
            probability /= 100;

            class_6880<class_1291> statusEffect = findStatusEffectById(potionEffectId);
            // An infinite effect is passed a duration of -1 instead of its ticks, and the inverted
            // hide_particles value is used for both boolean arguments.
            class_4174.class_9423 potionEffect = new class_4174.class_9423(
                    new class_1293(statusEffect, durationInfinite ? -1 : durationTicks, amplifier, !hideParticles, !hideParticles), probability);
            potionEffects.add(potionEffect);
        }

        return potionEffects;
    }

    private static @NotNull class_6880<class_1291> findStatusEffectById(String effectId) {
        // Linear scan of the whole effect registry, matching case-insensitively; an unknown id
        // throws IllegalArgumentException, which aborts loading that item's file.
        for (class_1291 statusEffect : class_7923.field_41174) {
            class_6880<class_1291> statusEffectEntry = class_7923.field_41174.method_47983(statusEffect);
            if (!statusEffectEntry.method_55840().equalsIgnoreCase(effectId)) continue;
            return statusEffectEntry;
        }
        throw new IllegalArgumentException("Status effect not found: " + effectId);
    }

    private static void makeItemFood(class_1799 itemStack) {
        // Null stacks and the class_1802.field_8162 item are never given a component.
        if (itemStack == null || itemStack.method_7909() == class_1802.field_8162) {
            return;
        }

        // Stacks that already carry field_50075, including ones converted earlier, keep the
        // component they have.
        if (itemStack.method_57353().method_57832(class_9334.field_50075)) {
            return;
        }

        // An item with no registry key yields an empty Optional, and the stack is left as it is.
        Optional<class_5321<class_1792>> itemKeyOptional = class_7923.field_41178.method_29113(itemStack.method_7909());

        itemKeyOptional.ifPresent(itemKey -> {
            class_4174 foodComponent = getFoodComponent(itemKey.method_29177().method_12836(), itemKey.method_29177().method_12832());
            // The builder is seeded with the stack's current components, then field_50075 is set
            // before the built map is applied to the stack.
            class_9323 componentMap = class_9323.method_57827()
                    .method_57839(itemStack.method_57353())
                    .method_57840(class_9334.field_50075, foodComponent)
                    .method_57838();
            itemStack.method_57365(componentMap);
        });
    }

    /**
     * waitTicks is shared by every world and counts down once per tick in onEndTick, so every
     * world is scanned on the same tick.
     */
    private static void checkWorlds(class_3218 world) {
        // Dropped items are only scanned once every 21 ticks
        if (waitTicks > 0) {
            return;
        }

        List<class_1542> items = new ArrayList<>();
        // Entities pass the type filter and the method_5805 check and are gathered into the list
        // before any stack is changed.
        world.method_47538(new EntityItemEntityTypeFilter(), class_1297::method_5805, items);
        items.stream().map(class_1542::method_6983).forEach(EatEverything::makeItemFood);
    }

    private static void onEntityLoad(@NotNull class_1297 entity, class_3218 world) {
        // Handles item entities as they load, so they need not wait for the next periodic scan; it
        // applies the same method_5805 check as checkWorlds.
        if (entity instanceof class_1542 item) {
            if (!item.method_5805())  {
                return;
            }
            makeItemFood(item.method_6983());
        }
    }

    @Override
    public void onInitialize() {
        initializeFoodComponents();
        registerEventHandlers();
    }

    private void initializeFoodComponents() {
        // Clearing first makes a fresh initialization reread every file.
        foodComponents.clear();
        // Entries already in the registry get their files here; the callback registered next
        // covers entries added afterwards.
        class_7923.field_41178.method_42021().forEach(key -> onEntryAdded(0, key.method_29177(), class_7923.field_41178.method_10223(key.method_29177())));
    }

    private void registerEventHandlers() {
        RegistryEntryAddedCallback.event(class_7923.field_41178).register(EatEverything::onEntryAdded);
        ServerTickEvents.END_SERVER_TICK.register(EatEverything::onEndTick);
        ServerEntityEvents.ENTITY_LOAD.register(EatEverything::onEntityLoad);
    }

    /**
     * Type filter for item entities: method_31796 narrows a class_1297 to class_1542 or returns
     * null, and method_31794 reports class_1542 as the base class.
     */
    private static class EntityItemEntityTypeFilter implements class_5575<class_1297, class_1542> {
        @Override
        public @Nullable class_1542 method_31796(@NotNull class_1297 obj) {
            if (obj instanceof class_1542 itemEntity) {
                return itemEntity;
            }
            return null;
        }

        @Override
        public Class<? extends class_1297> method_31794() {
            return class_1542.class;
        }
    }
}
