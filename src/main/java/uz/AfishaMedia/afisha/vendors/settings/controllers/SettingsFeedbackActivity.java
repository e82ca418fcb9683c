/*
 * Collects a name, email and message for feedback, checks them on the device and posts them,
 * together with app and device details, to the server's feedback endpoint. onCreate connects the
 * action bar's send and cancel buttons, the three fields and their tappable labels to onClick,
 * which routes each click by view id. Send hides the keyboard and calls sendForm. sendForm either
 * shows an alert for the first invalid field or hands six ordered strings to SendForm, which posts
 * them in the background.
 */
package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dialogs.Notify;
import uz.AfishaMedia.afisha.app.helpers.fonts.Fonts;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.libs.SystemInfo;
import uz.AfishaMedia.afisha.vendors.settings.threads.SendForm;

public class SettingsFeedbackActivity extends SettingsBaseActivity implements OnClickListener {

    EditText name;
    EditText email;
    EditText message;

    Resources resources;
    /**
     * Holds the outcome of the last sendForm check; every branch there assigns it, so an earlier
     * failed attempt never blocks a later one.
     */
    Boolean valid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        titleController = resources.getString(R.string.form_title);
        typeController = "feedback";

        setContentView(R.layout.activity_settings_feedback);

        // Locks the side drawer closed so it cannot be swiped open on this form.
        menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        super.setActionBar();

        TextView done = (TextView) findViewById(R.id.complete);
        done.setText(getString(R.string.settings_ab_send));

        // The send and cancel buttons come from the custom action bar view, and both report to
        // onClick here.
        TextView buttonComplete = (TextView) customNav.findViewById(R.id.complete);
        buttonComplete.setOnClickListener(this);
        TextView buttonCancel   = (TextView) customNav.findViewById(R.id.cancel);
        buttonCancel.setOnClickListener(this);

        buttonCancel.setText(resources.getString(R.string.cancel));

        name = (EditText) findViewById(R.id.feedback_name);
        // Each label row also listens for clicks, so tapping a label focuses its field and raises
        // the keyboard.
        hintChangeListener(name, resources.getString(R.string.form_input_name_hint));
        LinearLayout label_name = (LinearLayout) findViewById(R.id.label_name);
        label_name.setOnClickListener(this);

        email = (EditText) findViewById(R.id.feedback_email);
        hintChangeListener(email, resources.getString(R.string.form_input_email_hint));
        LinearLayout label_email = (LinearLayout) findViewById(R.id.label_email);
        label_email.setOnClickListener(this);

        message = (EditText) findViewById(R.id.feedback_message);
        hintChangeListener(message, resources.getString(R.string.form_input_mess_desc));
        LinearLayout label_message = (LinearLayout) findViewById(R.id.label_message);
        label_message.setOnClickListener(this);

        // Reports this screen to analytics along with the current city values.
        system.analytics.send(getString(R.string.ga_settings) + " - " + baseHandler.res.getString(R.string.form_send_mess), baseHandler.langCity, baseHandler.langCityName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_name: {
                focusField(name);
                break;
            }
            case R.id.label_email: {
                focusField(email);
                break;
            }
            case R.id.label_message: {
                focusField(message);
                break;
            }
            case R.id.complete: {

                // Closes the soft keyboard only when some view holds focus, since hiding it needs
                // that view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }

                sendForm();

                break;
            }
            case R.id.cancel: {
                new Redirect(this).finishOut();
                break;
            }
        }
    }

    public void focusField(EditText field) {
        // Touch-mode focusability lets requestFocus succeed when the user taps a label, and
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        field.setFocusableInTouchMode(true);
        field.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    // Hides the hint while the field has focus and restores it afterwards
    public void hintChangeListener (final EditText editText, final String text) {
        // The typeface is read from assets again on every call, once per field.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/os.ttf");
        editText.setHint(Fonts.format(text, this));
        editText.setTypeface(font);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    // The closure keeps the original text, so the same formatted hint is rebuilt
                    // each time focus leaves the field.
                    editText.setHint(Fonts.format(text, SettingsFeedbackActivity.this));
                }
            }
        });
    }

    public void sendForm() {

        // String.valueOf turns each Editable into plain text; a blank field gives an empty string.
        String fname    = String.valueOf(name.getText());
        String femail   = String.valueOf(email.getText());
        String fmessage = String.valueOf(message.getText());

        // Generic failure text; each failing check below replaces it with a field-specific
        // message.
        String errorMsg = resources.getString(R.string.form_message_send_failure);

        String appVer   = "App version: "     + SystemInfo.getAppVersion(this);
        String osVer    = "Android version: " + SystemInfo.getOsVersion();
        String model    = "Device model: "    + SystemInfo.getDeviceName();

        // Checks run in the order name, email, message, and only the first failure is reported; a
        // name of only spaces has a length above zero and passes.
        if (fname.length() == 0) {
            valid = false;
            errorMsg = resources.getString(R.string.form_error_no_name);
        } else if (!checkRegExp(femail, "^([a-zA-Z0-9_\\.-]+)@([a-zA-Z0-9_\\.-]+)\\.([a-zA-Z\\.]{2,6})$")) {
            valid = false;
            errorMsg = resources.getString(R.string.form_error_invalid_email);
        } else if (fmessage.length() == 0) {
            valid = false;
            errorMsg = resources.getString(R.string.form_error_no_message);
        } else {
            valid = true;
        }

        if (!valid) {
            Notify.showAlertSimple(this, errorMsg, "ОК");
        } else {

            String eol = System.getProperty("line.separator");
            // For the message "Hi" this gives Hi, a blank line, and then one line each for the app
            // version, the Android version and the device model.
            String completeMsg = fmessage + eol + eol + appVer + eol + osVer + eol + model;

            SendForm request = new SendForm(this);
            // Argument order is fixed: SendForm reads index 0 as the URL and indexes 1 to 5 as
            // country, lang, name, email and msg. The base address comes from the afisha.server
            // system property, else from the literal default.
            request.execute(System.getProperty("afisha.server", "http://events.example") + "/app/feedback", baseHandler.langCityName, baseHandler.langPrefixName, fname, femail, completeMsg);

        }
    }

    public Boolean checkRegExp(String text, String pattern) {
        // String.matches compiles the pattern on each call and succeeds only if the entire text
        // matches.
        return text.matches(pattern);
    }
}
