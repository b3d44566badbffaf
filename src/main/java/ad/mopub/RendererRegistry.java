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
}
