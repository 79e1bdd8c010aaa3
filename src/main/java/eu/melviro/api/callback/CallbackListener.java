package eu.melviro.api.callback;

/**
 * Marker interface for callback interfaces
 */
public interface CallbackListener {
}
