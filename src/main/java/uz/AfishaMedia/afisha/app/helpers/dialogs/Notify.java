/*
 * Static helpers that show a modal progress dialog, a simple alert with a styled app-name title,
 * and an exit prompt. The progress dialog is kept in one static field, and each showPreloader call
 * replaces it, so only the latest one is held. The alert helpers build their title and message
 * views in code and call show themselves. The exception is showAlertSimple with empty button text,
 * which returns the builder without showing it.
 */
package uz.AfishaMedia.afisha.app.helpers.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class Notify {
    /**
     * Holds only the latest preloader, so callers should dismiss through the reference that
     * showPreloader returns.
     */
    private static ProgressDialog pDialog;
    public static ProgressDialog showPreloader(Context context, String message) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // The key listener returns false, so key events go on to the dialog's normal handling;
        // because setCancelable(false) was set, the back key still does not close it.
        pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        return pDialog;
    }

    public static AlertDialog.Builder showAlertSimple(Context context, String message, String positiveText) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setIcon(null);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.app_name));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#33b5e5"));
        title.setTextSize(20);
        title.setPadding(10, 20, 10, 20);
        aDialog.setCustomTitle(title);

        TextView myMsg = new TextView(context);
        myMsg.setText(message);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setPadding(10, 30, 10, 30);
        myMsg.setTextSize(18);
        aDialog.setView(myMsg);

        // With an empty positiveText, the builder comes back unshown and with no button, and the
        // caller must add buttons and show it. The empty click listener means the button only
        // closes the dialog.
        if(!positiveText.equals("")) {

            aDialog
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            aDialog.show();
        }
        return aDialog;
    }

    public static AlertDialog.Builder showAlertSimple(Context context, String message, Boolean pos) {
        return showAlertSimple(context, message, "");
    }


    public static void promptMain(Context context, BaseHandler baseHandler) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setIcon(null);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.app_name));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#33b5e5"));
        title.setTextSize(20);
        title.setPadding(10, 20, 10, 20);
        aDialog.setCustomTitle(title);

        // Yes calls clearAllState on the handler and then systemBroadcast.exit(), in that order.
        // No has a null listener, so tapping it only closes the dialog.
        aDialog.setMessage(R.string.exit_app_prompt);
        aDialog
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseHandler.clearAllState();
                        baseHandler.systemBroadcast.exit();
                    }
                });
        aDialog
                .setNegativeButton(context.getString(R.string.exit_no), null);

        aDialog.show();
    }
}
