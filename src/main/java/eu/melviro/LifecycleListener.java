/*
 * Callbacks for the create, resume, pause and destroy lifecycle stages.
 */
package eu.melviro;

public interface LifecycleListener {
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();
}
