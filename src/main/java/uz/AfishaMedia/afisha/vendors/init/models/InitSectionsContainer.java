/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

public class InitSectionsContainer {
}
