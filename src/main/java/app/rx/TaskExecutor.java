/*
 * Single-method contract for running or scheduling a Runnable.
 */
package app.rx;

public interface TaskExecutor{
    void execute(Runnable r);
}
