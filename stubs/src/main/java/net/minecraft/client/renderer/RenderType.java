// Stand-in for Minecraft 1.21.1's RenderType: a named buffer that vertices are sent to.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public class RenderType extends RenderStateShard {
    /**
     * These four types carry no shards, so setting up and clearing them does nothing, unlike the
     * game's built-in types.
     */
    private static final RenderType SOLID = new RenderType("solid", List.of());
    private static final RenderType CUTOUT = new RenderType("cutout", List.of());
    private static final RenderType TRANSLUCENT = new RenderType("translucent", List.of());
    private static final RenderType LINES = new RenderType("lines", List.of());

    private RenderType(String name, List<RenderStateShard> states) {
        super(name, () -> states.forEach(RenderStateShard::setupRenderState), () -> states.forEach(RenderStateShard::clearRenderState));
    }

    public static RenderType solid() { return SOLID; }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType translucent() { return TRANSLUCENT; }

    public static RenderType lines() { return LINES; }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Format, mode, buffer size, crumbling and sorting flags are ignored in this stub, and
        // only the name and shards are kept.
        return new RenderType(name, state.states);
    }

    public static final class CompositeState {
        private final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) {
            this.states = states;
        }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each setter appends, so setting one kind twice keeps both shards, whereas the game's
             * builder keeps only the last one.
             */
            private Builder add(RenderStateShard s) { states.add(s); return this; }

            public Builder setShaderState(RenderStateShard s) { return add(s); }

            public Builder setTransparencyState(RenderStateShard s) { return add(s); }

            public Builder setCullState(RenderStateShard s) { return add(s); }

            public Builder setDepthTestState(RenderStateShard s) { return add(s); }

            public Builder setWriteMaskState(RenderStateShard s) { return add(s); }

            public Builder setLayeringState(RenderStateShard s) { return add(s); }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(List.copyOf(states)); }
        }
    }
}
