// Stands in for Minecraft's registry: entries in order, looked up by id, key or value.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.registry.RegistryEntryAddedCallback;

public class class_2378<T> implements Iterable<T> {
    public final Event<RegistryEntryAddedCallback<T>> entryAdded = new Event<>();
    private final List<class_2960> ids = new ArrayList<>();
    private final List<T> values = new ArrayList<>();

    public T register(class_2960 id, T value) {
        ids.add(id);
        values.add(value);
        entryAdded.listeners().forEach(listener -> listener.onEntryAdded(ids.size() - 1, id, value));
        return value;
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }

    public class_6880<T> method_47983(T value) {
        return new class_6880<>(ids.get(values.indexOf(value)).toString());
    }

    public Optional<class_5321<T>> method_29113(T value) {
        int index = values.indexOf(value);
        return index < 0 ? Optional.empty() : Optional.of(new class_5321<>(ids.get(index)));
    }

    public List<class_5321<T>> method_42021() {
        return ids.stream().map(id -> new class_5321<T>(id)).toList();
    }

    /**
     * An unknown id throws IndexOutOfBoundsException here, unlike Minecraft's item registry, which
     * gives its default entry, air.
     */
    public T method_10223(class_2960 id) {
        return values.get(ids.indexOf(id));
    }
}
