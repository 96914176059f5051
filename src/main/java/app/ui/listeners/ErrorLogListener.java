package app.ui.listeners;

import c.c.a.b.l.d_2;
import c.c.a.b.l.i_2;

import com.alnefen.had.CopyRight;

/**
 * Prints g()'s stack trace whenever the task's l() is false.
 */
public class ErrorLogListener implements d_2<String> {
    public ErrorLogListener(CopyRight activity) {
    }

    @Override
    public void a(i_2<String> iTask) {
        if (!iTask.l()) {
            iTask.g().printStackTrace();
        }
    }
}
