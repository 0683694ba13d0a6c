// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

// A shader program read from its json; nothing is compiled, the uniforms store what is set.
public class ShaderInstance {
    private static final AbstractUniform DUMMY = new AbstractUniform();
    public final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        // The provider and format are ignored; the json comes from the class path.
        this("assets/" + id.getNamespace() + "/shaders/core/" + id.getPath() + ".json");
    }

    /** Stand-in: reads any shader json by class-path path; vertex and fragment files must sit beside it. */
    public ShaderInstance(String jsonPath) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream in = cl.getResourceAsStream(jsonPath)) {
            if (in == null) {
                System.err.println("Missing resource: " + jsonPath);
                // A missing json leaves no uniforms here; Minecraft's constructor throws.
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String dir = jsonPath.substring(0, jsonPath.lastIndexOf('/') + 1);
            for (String[] s : new String[][] {{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
                String n = json.get(s[0]).getAsString();
                String file = dir + n.substring(n.indexOf(':') + 1) + s[1];
                // A missing shader file is only reported; Minecraft fails to load.
                if (cl.getResource(file) == null) {
                    System.err.println("Missing resource: " + file);
                }
            }
            if (json.has("uniforms")) {
                for (JsonElement e : json.getAsJsonArray("uniforms")) {
                    JsonObject u = e.getAsJsonObject();
                    JsonArray values = u.getAsJsonArray("values");
                    // The count defaults to the number of values; Minecraft's json requires it.
                    Uniform uniform = new Uniform(u.get("name").getAsString(), u.get("type").getAsString(), u.has("count") ? u.get("count").getAsInt() : values.size());
                    for (int i = 0; i < values.size(); i++) {
                        uniform.set(i, values.get(i).getAsFloat());
                    }
                    uniforms.put(uniform.getName(), uniform);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Bad shader " + jsonPath, e);
        }
    }

    public AbstractUniform safeGetUniform(String name) {
        Uniform u = uniforms.get(name);
        return u == null ? DUMMY : u;
    }
}
