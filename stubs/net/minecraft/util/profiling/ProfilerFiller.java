package net.minecraft.util.profiling;

/** Stand-in for Minecraft's profiler; nothing is profiled here. */
public interface ProfilerFiller {
}
