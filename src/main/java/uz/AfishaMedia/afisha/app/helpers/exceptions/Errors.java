/*
 * Starts the given activity class with FLAG_ACTIVITY_NEW_TASK and then finishes the caller; from
 * must be an Activity, because it is cast in order to call finish.
 */
package uz.AfishaMedia.afisha.app.helpers.exceptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Errors {

    public static void showError(Context from, Class<?> to, Boolean exit) {
        Intent intent = new Intent(from, to);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        ((Activity)from).finish();
    }

    public static void showError(Context from, Class<?> to) {
        showError(from, to, false);
    }
}
