/*
 * Wraps the dated repertoire entries in data, which starts empty, and reports emptiness through a
 * call counter.
 */
package uz.AfishaMedia.afisha.vendors.theatres.models.repertoire;

import java.util.ArrayList;
import java.util.List;

public class RepertoireDataList {

    public List<RepertoireDataContainer> data = new ArrayList<>();
    private int size = 0;

    /**
     * Each call that finds data non-empty adds one to size, so after one such call every later
     * call returns false; a null data throws inside the try and is caught, leaving size unchanged.
     */
    public Boolean isEmpty(){
        try {
            if (data.size()>0)
                size++;
        }catch (Exception e){
            e.fillInStackTrace();
        }
        return size <= 0;
    }

}
