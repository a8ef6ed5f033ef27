// Stand-in for Minecraft's AnimationState: when a keyframe animation started, or stopped.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = -1;

    public void startIfStopped(int tickCount) { if (!isStarted()) startTick = tickCount; }
    public void stop() { startTick = -1; }
    public boolean isStarted() { return startTick >= 0; }
}
