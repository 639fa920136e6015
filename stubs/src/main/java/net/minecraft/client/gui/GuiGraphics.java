// Stand-in for Minecraft 1.21.1's GuiGraphics: records what it is asked to draw, so a run can read what a frame showed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.slf4j.LoggerFactory;

public class GuiGraphics {
    /** One drawing call: kind is text, texture, missing_texture, item, fill or tooltip. */
    public record Drawn(String kind, Object what, int x, int y, int color) {}

    private final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final int width;
    private final int height;

    public GuiGraphics(MultiBufferSource.BufferSource bufferSource, int width, int height) {
        this.bufferSource = bufferSource;
        this.width = width;
        this.height = height;
    }

    public List<Drawn> drawn() { return drawn; }

    public PoseStack pose() { return pose; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    public void flush() { bufferSource.endBatch(); }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", text.getString(), x, y, color));
        return x + font.width(text);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean exists = host.Resources.exists("assets/" + texture.getNamespace() + "/" + texture.getPath());
        if (!exists) LoggerFactory.getLogger(GuiGraphics.class).warn("Missing texture {}", texture);
        drawn.add(new Drawn(exists ? "texture" : "missing_texture", texture, x, y, width));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add(new Drawn("item", stack.copy(), x, y, -1));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is drawn here; Minecraft also draws the durability bar and cooldown
        // overlay.
        if (stack.getCount() > 1) drawString(font, Component.literal(String.valueOf(stack.getCount())), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as given, so a reversed rectangle records a negative size.
        // Minecraft's fill swaps them first.
        drawn.add(new Drawn("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, color));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawn.add(new Drawn("tooltip", text.getString(), mouseX, mouseY, -1));
    }
}
