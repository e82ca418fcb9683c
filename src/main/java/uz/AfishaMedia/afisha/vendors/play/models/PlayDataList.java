/*
 * Top-level model that JsonTask parses into; the play sits under data, which the constructor
 * pre-fills with an empty container.
 */
package uz.AfishaMedia.afisha.vendors.play.models;

///////////////////////////////////////////////////////////////////////////////
//
// General Play Data Container
//
///////////////////////////////////////////////////////////////////////////////
public class PlayDataList {

    public PlayDataContainer data;

    public PlayDataList() {
        data = new PlayDataContainer();
    }

}
