/*
 * Registers one creative tab that lists the three block items from FItems and uses the burner
 * drill as its icon. The icon and the contents are suppliers, so the item handles are resolved
 * only when the tab is built or shown, after item registration.
 */
package com.telnovo.ftresource.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 创造模式标签页的延迟注册入口。
 */
public final class FTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "ftresource");

    public static final Supplier<CreativeModeTab> TAB = CREATIVE_TABS.register("ftresource",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.ftresource"))
            .icon(() -> FItems.BURNER_DRILL.get().getDefaultInstance())
            .displayItems((params, output) -> {
                output.accept(FItems.BURNER_DRILL.get());
                output.accept(FItems.ELECTRIC_DRILL.get());
                output.accept(FItems.VEIN.get());
            })
            .build());

    private FTabs() {}

    public static void register(final IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
