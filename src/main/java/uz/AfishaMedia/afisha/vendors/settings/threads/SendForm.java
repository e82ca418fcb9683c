/*
 * Posts the feedback form in the background while a progress dialog is shown, then reports success
 * or failure. doInBackground maps its six parameters to the request URL and the country, lang,
 * name, email and msg fields. onPostExecute dismisses the dialog before showing the outcome.
 */
package uz.AfishaMedia.afisha.vendors.settings.threads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dialogs.Notify;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.system.api.json.RequestPost;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsActivity;

public class SendForm extends AsyncTask<String, String, String> {

	private ProgressDialog pDialog;
	private Context context;

	public SendForm(Context context) {
		this.context = context;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Success means the response body is exactly "ok" with its JSON quotes; any other text
		// shows the failure alert.
		if(result.equals("\"ok\"")) {
			pDialog.dismiss();
			Notify.showAlertSimple(context, context.getResources().getString(R.string.form_message_send_success), false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the success alert leaves the form for the main settings screen.
					new Redirect(context).out(SettingsActivity.class);
				}
			}).show();
		} else {
			pDialog.dismiss();
			Notify.showAlertSimple(context, context.getResources().getString(R.string.form_message_send_failure), "ОК");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is kept so that onPostExecute can dismiss it on either outcome.
		pDialog = Notify.showPreloader(context, context.getResources().getString(R.string.form_sending_message));
	}

	@Override
	protected String doInBackground(String... params) {

		return new RequestPost(params[0])
				.addParam("country", params[1])
				.addParam("lang", params[2])
				.addParam("name", params[3])
				.addParam("email", params[4])
				.addParam("msg", params[5])
				.send().getResult();
	}

}
