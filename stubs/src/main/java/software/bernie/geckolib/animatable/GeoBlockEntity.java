// Stand-in for GeckoLib's GeoBlockEntity: triggers animations on the client copy of the block entity.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.LoggerFactory;

public interface GeoBlockEntity extends GeoAnimatable {
    /**
     * Server calls here skip GeckoLib's network packet and read the local client level, so they
     * reach only a client in this same process.
     */
    default void triggerAnim(String controllerName, String animName) {
        BlockEntity blockEntity = (BlockEntity) this;
        Level level = blockEntity.getLevel();
        if (level == null) {
            LoggerFactory.getLogger("GeckoLib").error("Attempting to trigger an animation for a BlockEntity too early! Must wait until after the BlockEntity has been added to the world.");
        } else if (level.isClientSide()) {
            getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
        } else if (Minecraft.getInstance().level != null
                && Minecraft.getInstance().level.getBlockEntity(blockEntity.getBlockPos()) instanceof GeoBlockEntity client) {
            // What GeckoLib's trigger packet does on arrival.
            client.getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
        }
    }
}
