// Stand-in for Minecraft 1.21.1's Registry: ids, numeric ids, an optional default entry, and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final List<T> byNumber = new ArrayList<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        keys.put(value, id);
        byNumber.add(value);
        return value;
    }

    public T get(@Nullable ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = keys.get(value);
        return id != null || defaultId == null ? id : defaultId;
    }

    /**
     * Gives -1 for an unregistered value even when a default is set, while the game's defaulted
     * registries give the default entry's id.
     */
    public int getId(T value) { return byNumber.indexOf(value); }

    public T byId(int id) { return id >= 0 && id < byNumber.size() ? byNumber.get(id) : get(defaultId); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        tags.computeIfAbsent(tag, t -> new HashSet<>()).addAll(List.of(values));
    }

    public boolean isIn(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
