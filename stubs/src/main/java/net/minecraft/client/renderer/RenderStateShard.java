// Stand-in for Minecraft 1.21.1's RenderStateShard: named pieces of GL state (no GL here; setup and clear run as given).
package net.minecraft.client.renderer;

public class RenderStateShard {
    /**
     * These shards set up and clear nothing, while the game's bind a shader and set blending,
     * culling, the depth test or the write mask.
     */
    public static final RenderStateShard POSITION_COLOR_SHADER = new RenderStateShard("position_color_shader", () -> {}, () -> {});
    public static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency", () -> {}, () -> {});
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull", () -> {}, () -> {});
    public static final RenderStateShard LEQUAL_DEPTH_TEST = new RenderStateShard("lequal_depth_test", () -> {}, () -> {});
    public static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write", () -> {}, () -> {});

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() { setupState.run(); }

    public void clearRenderState() { clearState.run(); }

    @Override
    public String toString() { return name; }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }
}
