package net.minecraft.server;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in for Minecraft's server: a thread of its own that runs queued tasks, its recipes and its players. */
public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private volatile Thread thread;
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(task -> {
        thread = new Thread(task, "Server thread");
        thread.setDaemon(true); // a crash on the main thread ends the game
        return thread;
    });

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    public void execute(Runnable task) {
        tasks.execute(task);
    }

    /** Runs the task on the server thread after those queued before it, and waits for it. */
    public void executeBlocking(Runnable task) {
        CompletableFuture.runAsync(task, tasks).join();
    }

    public void halt() {
        tasks.shutdown();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
