// Stands in for Minecraft's server world: it keeps its entities and fires ENTITY_LOAD.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 {
    public final List<class_1297> entities = new ArrayList<>();

    public void loadEntity(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.listeners().forEach(listener -> listener.onLoad(entity, this));
    }

    public <T extends class_1297> void method_47538(class_5575<class_1297, T> filter, Predicate<? super T> predicate, List<? super T> result) {
        for (class_1297 entity : entities) {
            T cast = filter.method_31796(entity);
            if (cast != null && predicate.test(cast)) {
                result.add(cast);
            }
        }
    }
}
