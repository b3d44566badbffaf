package app.common.core.ads.placement;

// Marker interface
public interface AdPlacementMarker {
}
