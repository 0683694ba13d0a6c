// Stand-in for NeoForge (host), not the real thing.
package net.neoforged.neoforge.client.event;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    // Resources come from the class path: assets/<ns>/<path>.
    private final ResourceProvider resourceProvider = id -> Optional.ofNullable(Thread.currentThread().getContextClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(url -> new Resource(url::openStream));

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        // Calls the callback at once, while NeoForge keeps the pair and calls it only after the
        // shaders finish loading.
        onLoaded.accept(shader);
    }
}
