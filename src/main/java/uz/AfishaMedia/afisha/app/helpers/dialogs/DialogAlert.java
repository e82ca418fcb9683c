/*
 * Builds a two-button alert that the user cannot cancel, from texts set through chained setters,
 * and passes button clicks to one listener the caller gives. Set the texts and the listener before
 * the fragment is shown, because onCreateDialog reads the fields once, when it builds the dialog.
 */
package uz.AfishaMedia.afisha.app.helpers.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * The fragment is itself the click listener for both buttons, so onClick is the single point that
 * every button press goes through.
 */
public class DialogAlert extends DialogFragment implements DialogInterface.OnClickListener {

    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private DialogInterface.OnClickListener clickListener;

    /**
     * Each text starts as an empty string, so a title, message or button label that was never set
     * reaches the builder as empty text, not null.
     */
    private String title = "";
    private String message = "";
    private String negButton = "";
    private String posButton = "";

    public DialogAlert setPositiveText(String text) {
        this.posButton = text;
        return this;
    }
    public DialogAlert setNegativeText(String text) {
        this.negButton = text;
        return this;
    }
    public DialogAlert setMessageText(String text) {
        this.message = text;
        return this;
    }
    public DialogAlert setTitleText(String text) {
        this.title = text;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored with its activity, it has lost its texts and listener; the recreated caller
        // shows its own dialog again, so this one goes.
        if (savedInstanceState != null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons share this fragment as listener, so the caller tells them apart by the
        // which argument, for example DialogInterface.BUTTON_POSITIVE (-1) against BUTTON_NEGATIVE
        // (-2).
        AlertDialog.Builder adb = new AlertDialog
                .Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setPositiveButton(posButton, this)
                .setNegativeButton(negButton, this)
                .setMessage(message);

        Dialog dialog = adb.create();
        // Blocking outside touches on the dialog and making the fragment non-cancelable means
        // neither the back key nor a tap outside closes it, so only a button press ends it.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // If no listener is set, a press still closes the dialog through AlertDialog's own
        // handling, but nothing else happens.
        if(clickListener != null) {
            clickListener.onClick(dialog, which);
        }

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
