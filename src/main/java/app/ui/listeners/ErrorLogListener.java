package app.ui.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.alnefen.had.CopyRight;

/**
 * Prints the task's exception whenever the task did not succeed.
 */
public class ErrorLogListener implements OnCompleteListener<String> {
    public ErrorLogListener(CopyRight activity) {
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            task.getException().printStackTrace();
        }
    }
}
