/*
 * Screen that lists the comments passed in from CommentsAfisha. onCreate reads the "comments"
 * extra, unwraps the list, sets the section title and type used by the base activity, then fills a
 * ListView through CommentsAdapter. The options menu is built by the base class with its share bar
 * hidden.
 */
package uz.AfishaMedia.afisha.vendors.comments.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.vendors.comments.adapters.CommentsAdapter;
import uz.AfishaMedia.afisha.vendors.comments.models.CommentsContainer;
import uz.AfishaMedia.afisha.vendors.comments.models.CommentsSerializable;

public class PageCommentsActivity extends SectionsActivity {
	private ListView listView = null;
	private CommentsSerializable commentsExtra;
    private List<CommentsContainer> comments;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Bundle extras = getIntent().getExtras();
		// When there are no extras or no such extra, comments stays null and that null reaches the
		// adapter.
		if(extras!=null) commentsExtra = (CommentsSerializable) extras.getSerializable("comments");

		if(commentsExtra!=null)	comments = commentsExtra.getComments();
		
		titleController = getString(R.string.comments);
		typeController = "materials";
		
		setContentView(R.layout.activity_page_comments);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listFooter = inflater.inflate(R.layout.activity_element_list_footer_empty, null, false);
		
		listView = (ListView) findViewById(R.id.list_comments);
		// The footer is added before setAdapter, as older ListView versions reject footers added
		// after an adapter is set.
		listView.addFooterView(listFooter);
		
		CommentsAdapter adapter = new CommentsAdapter(this, comments, baseHandler);
		listView.setAdapter(adapter);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mSharebar.setVisible(false);
		return true;
	}
}
