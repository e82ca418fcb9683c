package uz.AfishaMedia.afisha.app.helpers.exceptions;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import uz.AfishaMedia.afisha.vendors.error.controllers.ErrorCoreActivity;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler oldHandler;
    /**
     * Weak, so the installed handler does not keep the context alive.
     */
    private WeakReference<Context> weakContext;

    public ExceptionHandler(Context context) {
        weakContext = new WeakReference<>(context);
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Context context = weakContext.get();
        // Starts the error screen with the throwable in a cleared task, then ends the process; if
        // the context is gone, the handler that was installed before this one gets the exception.
        if (context != null) {
            Intent intent = new Intent(context, ErrorCoreActivity.class);
            intent.putExtra("throwable", throwable);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            System.exit(1);
        } else if (oldHandler != null) {
            oldHandler.uncaughtException(thread, throwable);
        }
    }

}
