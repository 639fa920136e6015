// Stand-in host part for JEI: stores the info pages plugins add, per item.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeRegistration implements IRecipeRegistration {
    private final Map<Item, List<List<Component>>> info = new HashMap<>();

    /** Loads a plugin as JEI does. */
    public void load(IModPlugin plugin) { plugin.registerRecipes(this); }

    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) {
        if (ingredient instanceof ItemStack stack) info.computeIfAbsent(stack.getItem(), i -> new ArrayList<>()).add(List.of(lines));
    }

    /** The info pages of an item, each a list of lines. */
    public List<List<Component>> getInfo(Item item) { return info.getOrDefault(item, List.of()); }
}
