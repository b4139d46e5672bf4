// Stand-in for GeckoLib's AnimationController: plays its handler's animation, or a triggered one until it ends, a tick a frame.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionTickTime;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation, triggeredAnimation;
    private boolean needsAnimationReload, finished;
    private int stageIndex;
    private double tick;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTickTime = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() { return name; }

    public String getCurrentAnimationName() {
        return currentRawAnimation == null || finished ? null : currentRawAnimation.getAnimationStages().get(stageIndex).animationName();
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            currentRawAnimation = null;
        } else if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            stageIndex = 0;
            // GeckoLib blends bones from the previous pose over the transition ticks, but this
            // stub moves no bones, so the transition is only a delay of that many ticks before the
            // first stage's clock starts.
            tick = -transitionTickTime;
            finished = false;
            needsAnimationReload = false;
        }
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        needsAnimationReload = true;
        return true;
    }

    // One frame: picks the animation, checks its stages exist (lengths in seconds), advances one tick.
    public void process(AnimationState<T> state, ToDoubleFunction<String> animationLength) {
        state.withController(this);
        if (triggeredAnimation != null) {
            setAnimation(triggeredAnimation);
        } else if (stateHandler.handle(state) == PlayState.STOP) {
            currentRawAnimation = null;
            return;
        }
        if (currentRawAnimation == null || finished) return;
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        double length = 0;
        for (int i = 0; i < stages.size(); i++) {
            double ticks = animationLength.applyAsDouble(stages.get(i).animationName()) * 20;
            if (i == stageIndex) length = ticks;
        }
        if (tick >= length) {
            if (stages.get(stageIndex).loop()) {
                tick -= length;
            } else if (stageIndex + 1 < stages.size()) {
                stageIndex++;
                tick -= length;
            } else {
                finished = true;
                if (triggeredAnimation != null) {
                    triggeredAnimation = null;
                    needsAnimationReload = true;
                }
                return;
            }
        }
        tick++;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
