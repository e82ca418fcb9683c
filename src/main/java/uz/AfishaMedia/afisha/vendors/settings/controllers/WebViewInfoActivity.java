package uz.AfishaMedia.afisha.vendors.settings.controllers;

import android.os.Bundle;

import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.vendors.settings.fragments.WebViewFragment;

/**
 * About, add-news and add-object pages: the "link" extra loaded into WebViewFragment under the
 * "title" extra.
 */
public class WebViewInfoActivity extends SectionsActivity {

    private WebViewFragment fragment;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("link");
            titleController = extras.getString("title");
        }

        fragment = new WebViewFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // goToLink needs the fragment's view
        getFragmentManager().executePendingTransactions();
        fragment.goToLink(link, baseHandler);
    }
}
