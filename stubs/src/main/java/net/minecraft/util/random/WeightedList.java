// Stand-in for Minecraft's WeightedList: weighted entries to pick from.
package net.minecraft.util.random;

import java.util.List;

public record WeightedList<E>(List<Weighted<E>> items) {
    public static <E> WeightedList<E> of(List<Weighted<E>> items) {
        return new WeightedList<>(List.copyOf(items));
    }

    public List<Weighted<E>> unwrap() {
        return items;
    }
}
