// Stand-in for GeckoLib's GeoCube: a baked box-UV cube, positions in 1/16 block.
package software.bernie.geckolib.cache.object;

import net.minecraft.client.model.geom.ModelPart;

public record GeoCube(ModelPart.Cube box) {}
