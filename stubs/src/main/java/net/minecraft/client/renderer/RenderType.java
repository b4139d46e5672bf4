// Stand-in for Minecraft's RenderType: a named render type, with its texture where it has one.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull(" + texture + ")");
    }

    public static RenderType debugQuads() { return new RenderType("debug_quads"); }

    @Override
    public boolean equals(Object o) { return o instanceof RenderType r && r.name.equals(name); }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return name; }
}
