/*
 * Draws the drawer row that shows the current language and city. LangHelper resolves both from the
 * base handler's city code and language prefix code. Each getView call inflates a new row and
 * ignores convertView.
 */
package uz.AfishaMedia.afisha.app.components.navigationbar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.lang.LangHelper;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class DrawerLang  implements MainItem
{
    private String code;
  
    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, BaseHandler baseHandler)
    {
    	View rowView = inflater.inflate(R.layout.drawer_item_lang, null, false); 
    	LangHelper langHelper = new LangHelper(AfishaApplication.applicationContext);
        
        UiHelper ui = UiHelper.getInstance();
        ui.setHandler(baseHandler);
        
        TextView langTextView = (TextView) rowView.findViewById(R.id.lang_name);
        // The language name depends on both the city code and the language prefix, while the city
        // name below needs only the city code.
        String lang = langHelper.getLangName(baseHandler.langCityCode, baseHandler.langPrefixCode);
        ui.setTextSimple(lang, langTextView, true); 
 
        TextView cityTextView = (TextView) rowView.findViewById(R.id.city_name);
        String city_name = langHelper.getCityName(baseHandler.langCityCode);
        ui.setTextSimple(city_name, cityTextView); 
        
        return rowView;
    }

    public String getName() {
        return this.code;
    }
    
    @Override
	public int getViewType() {
		// LANG_ITEM lets the adapter tell this row apart from the menu rows built by DrawerItem.
		return DrawerTextArrayAdapter.RowType.LANG_ITEM.ordinal();
	}
    
    @Override
	public String getTitle() {
		// A fixed title, since this row comes from no menu entry.
		return "lang";
	}
    
    @Override
	public String getPermalink()
    {
		return null;
	}
    
    @Override
	public String getId()
    {
		return null;
	}
    
    @Override
	public String getSearchType()
    {
		return null;
	}
    
    @Override
	public int getType()
    {
		return 0;
	}
    
    @Override
	public String[] getArrayData() {
		// Returns a new empty array on each call, since this row has no name or controller to pass
		// on.
		return new String[] {};
	}
    
    @Override
    public String getObjectType() {
		return null;
	}
}
