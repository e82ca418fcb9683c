/*
 * Shows a comments button and, on tap, opens PageCommentsActivity with the given list serialized
 * into the intent under the key "comments". Either constructor finds the button, in the hosting
 * activity or in a given view. showComments must run afterwards to make the button visible and
 * wire its click.
 */
package uz.AfishaMedia.afisha.vendors.comments.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.vendors.comments.controllers.PageCommentsActivity;
import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;
import uz.AfishaMedia.afisha.vendors.comments.models.CommentsSerializable;

public class CommentsAfisha {
	private Context context;
	private FrameLayout comments_button;
	
	/**
	 * The context must be an Activity, since the button is looked up in its content view.
	 */
	public CommentsAfisha(Context context) {
		Activity activity = (Activity) context;
		this.context = context;
		comments_button = (FrameLayout) activity.findViewById(R.id.comments_button);
	}
	public CommentsAfisha(View v, Context context) {
		this.context = context;
		comments_button = (FrameLayout) v.findViewById(R.id.comments_button);
	}

	public void showComments(List<CommentsContainer> comments) {
		comments_button.setVisibility(View.VISIBLE);
		comments_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("comments", new CommentsSerializable().set(comments));
				new Redirect(context).inWithExtra(PageCommentsActivity.class, bundle, false);
			}
		});
	}
	
}
