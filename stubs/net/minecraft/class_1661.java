// Stands in for Minecraft's player inventory: main and armor slots, empty ones holding air.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> field_7547 = slots(36);
    public final List<class_1799> field_7548 = slots(4);

    private static List<class_1799> slots(int size) {
        return new ArrayList<>(Collections.nCopies(size, new class_1799(class_1802.field_8162)));
    }
}
