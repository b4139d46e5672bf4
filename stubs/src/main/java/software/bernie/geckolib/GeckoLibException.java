// Stand-in for GeckoLib's GeckoLibException: a failure tied to a resource file.
package software.bernie.geckolib;

import net.minecraft.resources.ResourceLocation;

public class GeckoLibException extends RuntimeException {
    public GeckoLibException(ResourceLocation fileLocation, String message) { super(fileLocation + ": " + message); }
}
