/*
 * Pairs one play with its shows; both fields start as empty objects rather than null.
 */
package uz.AfishaMedia.afisha.vendors.theatres.models.repertoire;

public class RepertoireDataContainerPlays {
    public PlaysContainer play = new PlaysContainer();
    public ShowsContainer shows = new ShowsContainer();
}
