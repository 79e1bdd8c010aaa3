/*
 * Callback for daily tasks, passing a completed count or an error signal.
 */
package eu.melviro.api.callback;

public interface DailyTasksListener {
    void onDailyTasksCompleted(int count);
    void onDailyTasksError();
}
