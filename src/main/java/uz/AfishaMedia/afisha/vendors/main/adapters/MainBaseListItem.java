package uz.AfishaMedia.afisha.vendors.main.adapters;

/**
 * Basic Item: used in ListView
 */
public class MainBaseListItem {

}
