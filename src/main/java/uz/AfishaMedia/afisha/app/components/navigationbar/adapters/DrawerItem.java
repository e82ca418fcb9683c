/*
 * Draws one navigation drawer row from a menu entry parsed from the cached init data. getView
 * inflates a fresh row and picks a dark or light background by the entry's style. It paints the
 * selection color when the stored menuActive equals the row position. It then uses either the
 * server name with a remote icon or a bundled name and icon keyed by the entry code. Entries
 * without a usable name are still returned, as emptied rows, so list positions keep matching
 * indexes in the menu list.
 */
package uz.AfishaMedia.afisha.app.components.navigationbar.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.translations.MenuHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;
import uz.AfishaMedia.afisha.vendors.init.models.InitMenuContainer;

public class DrawerItem implements MainItem
{
	
	private String code;
    private String name;
    private String imgURL;
    private final InitMenuContainer menuEntry;
    private String[] arrayData;
    private Context context;
    private Boolean removeItem = false;
    private InitDataList initObject;
    private int size;
    
    public DrawerItem(InitMenuContainer menuEntry, int size, InitDataList initObject) {
    	this.menuEntry = menuEntry;
    	this.size = size;
    	this.initObject = initObject;
    	this.context = AfishaApplication.applicationContext;
    }
            
    @Override
	public View getView(LayoutInflater inflater, View convertView, final int position, BaseHandler baseHandler)
    {
    	// convertView is ignored, so every call inflates and tags a new row.
    	View view = inflater.inflate(R.layout.drawer_item, null);
    	MenuHolder holder = new MenuHolder(view);
        view.setTag(holder);
        
        Drawable drawableItem;
        // Style 1 selects the dark selector; any other value selects the light one and sets the
        // title to 15sp.
        if(menuEntry.getStyle() == 1){
        	drawableItem = this.context.getResources().getDrawable(R.drawable.menu_listselector_dark);
        }
        else {
        	drawableItem = this.context.getResources().getDrawable(R.drawable.menu_listselector);
        	holder.title.setTextSize(15);
        }
        
        view.setBackgroundDrawable(drawableItem);
        
        // The highlight color replaces the selector background; the default of 1 applies only when
        // menuActive was never stored.
        if(baseHandler.state.getInt("menuActive", 1) == position)
        	view.setBackgroundColor(this.context.getResources().getColor(R.color.selected_menu));
        
        UiHelper ui = UiHelper.getInstance();
        ui.setHandler(baseHandler);
        
        // The bundled name and icon come from MenuHelper, keyed by the entry code, and are the
        // fallback when the server gives no usable name or icon URL.
        MenuHelper menuHelper = new MenuHelper(view.getResources(), menuEntry.getCode());
        
        code = menuEntry.getCode();
        name = menuHelper.getName();
        
        arrayData = new String[] {};
        
        // With both a controller and a name from the server, the server name is shown, the icon
        // URL is the base from the init data plus the entry's icon path, and getArrayData returns
        // {name, controller}.
        if(!ui.isNull(menuEntry.getController()) && !ui.isNull(menuEntry.getName())){
        	
        	arrayData = new String[] {menuEntry.getName(), menuEntry.getController()};
        	name = menuEntry.getName();
        	removeItem = false;
        	imgURL = this.initObject.misc.menu_icons_url_base + menuEntry.getIcon();
        }
        else if(ui.isNull(menuEntry.getName()) && ui.isNull(menuEntry.getIcon())){
        	imgURL = "";
        	removeItem = true;
        }
        else if(!ui.isNull(menuEntry.getController()) && ui.isNull(menuEntry.getName())){
        	imgURL = "";
        	removeItem = true;
        }
        
        holder.title.setText(name);
		if(ui.isNull(imgURL)){
			holder.icon.setImageDrawable(menuHelper.getIcon());
		}
		else {
			baseHandler.imgLoader.DisplayImage(imgURL, 0, holder.icon);
		}
		
		
		// The row is emptied instead of left out, so the adapter still has a view at this position
		// and later positions keep matching menu indexes.
		if(removeItem){
			((LinearLayout)view).removeView(holder.title);
			((LinearLayout)view).removeView(holder.icon);
			((LinearLayout)view).removeView(holder.container);
			((LinearLayout)view).removeView(holder.divider);
		}
		return view;
    }

    /**
     * Returns the code recorded by the latest getView call, so it is null until the row has been
     * drawn.
     */
    public String getName() {
        return this.code;
    }
    
    /**
     * Looks up the row's title, icon, item container and divider once per inflated row.
     */
    static class MenuHolder {
    	TextView title;
    	ImageView icon;
    	LinearLayout container;
    	View divider;
    	MenuHolder(View v) {
        	title = (TextView) v.findViewById(R.id.title);
        	icon = (ImageView) v.findViewById(R.id.imageView);
        	container = (LinearLayout) v.findViewById(R.id.menu_item);
        	divider = v.findViewById(R.id.divider);
        }
    }
    
    @Override
	public int getViewType() {
		// The ordinal tells DrawerTextArrayAdapter that this is a menu row, distinct from
		// DrawerLang's language row.
		return DrawerTextArrayAdapter.RowType.LIST_ITEM.ordinal();
	}
    
    @Override
	public String getTitle() {
		// Reads the code straight from the entry, so unlike getName it works before the row is
		// drawn.
		return this.menuEntry.getCode();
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
		return this.arrayData;
	}
    
    @Override
    public String getObjectType() {
		return null;
	}
}
