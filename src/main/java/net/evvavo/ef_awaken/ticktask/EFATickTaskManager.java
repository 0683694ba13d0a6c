/*
 * Keeps two separate task lists, one for the server and one for the client, and advances each one
 * at the end of that side's tick. Adding a task starts it at once. After that it is ticked on
 * every pass and dropped from its list on the first pass where isFinished holds after its tick.
 */
package net.evvavo.ef_awaken.ticktask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "epicfight_awaken")
public class EFATickTaskManager {

    private static final List<EFATickTask> CLIENT_TASK_LIST = new ArrayList<>();
    private static final List<EFATickTask> SERVER_TASK_LIST = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickServer();
    }

    /**
     * This subscriber is registered only on the client, so the client list is never advanced on a
     * dedicated server.
     */
    @EventBusSubscriber(modid = "epicfight_awaken", value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            tickClient();
        }
    }

    /**
     * onStart runs before the task's first tick, which happens on the next post-tick pass.
     */
    public static void addServerTask(EFATickTask task) {
        SERVER_TASK_LIST.add(task);
        task.onStart();
    }

    public static void addClientTask(EFATickTask task) {
        CLIENT_TASK_LIST.add(task);
        task.onStart();
    }

    public static void tickServer() {
        Iterator<EFATickTask> iterator = SERVER_TASK_LIST.iterator();
        // The iterator's own remove lets finished tasks be dropped mid-loop. Tasks must not be
        // added from inside tick(), because add bypasses the iterator while the list is still
        // being iterated.
        while (iterator.hasNext()) {
            EFATickTask task = iterator.next();
            task.tick();
            if (task.isFinished()) {
                iterator.remove();
            }
        }
    }

    public static void tickClient() {
        Iterator<EFATickTask> iterator = CLIENT_TASK_LIST.iterator();
        while (iterator.hasNext()) {
            EFATickTask task = iterator.next();
            task.tick();
            if (task.isFinished()) {
                iterator.remove();
            }
        }
    }
}
