package ad.mopub;

import java.util.ArrayList;
import java.util.List;

public class RendererRegistry {
    public static volatile RendererRegistry instance;
    public List<MoPubRendererFactory> rendererFactories = new ArrayList<>();

    public RendererRegistry() {
    }

    public static RendererRegistry getInstance() {
        if (instance == null) {
            synchronized(RendererRegistry.class) {
                if (instance == null) {
                    instance = new RendererRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Adds the factory unless one of its type is registered already, so a vendor provider that
     * is constructed again does not add a second factory.
     */
    public void registerOnce(MoPubRendererFactory factory) {
        for (MoPubRendererFactory existing : rendererFactories) {
            if (factory.getClass().isInstance(existing)) {
                return;
            }
        }
        rendererFactories.add(factory);
    }
}
