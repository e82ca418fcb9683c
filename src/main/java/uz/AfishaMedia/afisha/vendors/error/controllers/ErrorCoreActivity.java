package uz.AfishaMedia.afisha.vendors.error.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;

/**
 * Crash screen started by ExceptionHandler with the "throwable" extra. It shows the error and
 * starts the app again from the splash. Nothing of the crashed state is used.
 */
public class ErrorCoreActivity extends SherlockFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Throwable throwable = (Throwable) getIntent().getSerializableExtra("throwable");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        String text = getString(R.string.error_core);
        message.setText(throwable != null ? text + "\n\n" + throwable : text);
        layout.addView(message);

        Button restart = new Button(this);
        restart.setText(R.string.error_core_restart);
        restart.setOnClickListener(this);
        layout.addView(restart);

        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
