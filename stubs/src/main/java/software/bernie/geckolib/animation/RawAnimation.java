// Stand-in for GeckoLib's RawAnimation: the stages (animation name, looping or played once) a controller plays in order.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) { return then(animationName, false); }

    public RawAnimation thenLoop(String animationName) { return then(animationName, true); }

    private RawAnimation then(String animationName, boolean loop) {
        animationList.add(new Stage(animationName, loop));
        return this;
    }

    public List<Stage> getAnimationStages() { return animationList; }

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.animationList.equals(animationList); }

    @Override
    public int hashCode() { return animationList.hashCode(); }

    /**
     * A stage holds only a name and a loop flag, whereas GeckoLib's stage also carries a loop type
     * and extra ticks, so wait, hold and play-N-times stages cannot be built here.
     */
    public record Stage(String animationName, boolean loop) {}
}
