/*
 * Wraps one MainDataContainer, created empty so getData never starts null.
 */
package uz.AfishaMedia.afisha.vendors.main.models;

public class MainDataList {
    private MainDataContainer data = new MainDataContainer();

    public MainDataContainer getData() {
        return data;
    }
}
