// Stand-in for NeoForge's DeferredHolder: a registry entry looked up once its registry has been filled.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private Registry<R> registry() { return (Registry<R>) BuiltInRegistries.REGISTRY.get(registryKey.location()); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = registry();
            if (registry == null || !registry.containsKey(id)) throw new NullPointerException("Trying to access unbound value: " + id);
            value = (T) registry.get(id);
        }
        return value;
    }

    @Override
    public T value() { return get(); }

    public ResourceLocation getId() { return id; }

    /**
     * Throws while the entry is unregistered, whereas NeoForge's holder answers false then.
     */
    @Override
    public boolean is(TagKey<R> tag) { return registry().isIn(tag, get()); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(ResourceKey.create(registryKey, id)); }
}
