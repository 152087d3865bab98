// Stands in for Minecraft's component map, built by copying and adding.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_9323 {
    private final Map<class_9331<?>, Object> values;

    private class_9323(Map<class_9331<?>, Object> values) {
        this.values = values;
    }

    public static Builder method_57827() {
        return new Builder();
    }

    public boolean method_57832(class_9331<?> type) {
        return values.containsKey(type);
    }

    public <T> T get(class_9331<T> type) {
        return (T) values.get(type);
    }

    public static class Builder {
        private final Map<class_9331<?>, Object> values = new HashMap<>();

        public Builder method_57839(class_9323 map) {
            values.putAll(map.values);
            return this;
        }

        public <T> Builder method_57840(class_9331<T> type, T value) {
            // A null value is stored here and counts as present, whereas Minecraft's builder
            // removes that type instead.
            values.put(type, value);
            return this;
        }

        public class_9323 method_57838() {
            return new class_9323(new HashMap<>(values));
        }
    }
}
