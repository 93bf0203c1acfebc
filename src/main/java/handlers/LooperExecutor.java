package handlers;

import android.os.Handler;
import android.os.Looper;

import app.rx.TaskExecutor;

/**
 * Posts each task to the given looper's thread.
 */
public class LooperExecutor implements TaskExecutor {
    public final Handler handler;

    public LooperExecutor(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
