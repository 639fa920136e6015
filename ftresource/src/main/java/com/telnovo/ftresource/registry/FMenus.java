/*
 * Registers the menu types for the burner and electric drill screens. Both are created through
 * NeoForge's menu type extension, so each menu constructor also receives the extra buffer data
 * sent when the menu opens. register must be called with the mod bus before either supplier
 * resolves.
 */
package com.telnovo.ftresource.registry;

import com.telnovo.ftresource.menu.BurnerDrillMenu;
import com.telnovo.ftresource.menu.ElectricDrillMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 菜单类型的延迟注册入口。
 */
public final class FMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "ftresource");

    public static final Supplier<MenuType<BurnerDrillMenu>> BURNER_DRILL =
        MENUS.register("burner_miningdrill", () -> IMenuTypeExtension.create(BurnerDrillMenu::new));

    public static final Supplier<MenuType<ElectricDrillMenu>> ELECTRIC_DRILL =
        MENUS.register("electric_miningdrill", () -> IMenuTypeExtension.create(ElectricDrillMenu::new));

    private FMenus() {}

    public static void register(final IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
