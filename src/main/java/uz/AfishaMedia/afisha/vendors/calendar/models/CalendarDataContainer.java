/*
 * Groups seven calendar sections that all share the same two-list type. Each section is created up
 * front, so a fresh container has every section present with empty lists.
 */
package uz.AfishaMedia.afisha.vendors.calendar.models;

public class CalendarDataContainer {
    public CalendarCinemaData cinema = new CalendarCinemaData();
    public CalendarCinemaData theatres = new CalendarCinemaData();
    public CalendarCinemaData clubs = new CalendarCinemaData();
    public CalendarCinemaData concerts = new CalendarCinemaData();
    public CalendarCinemaData exhibitions = new CalendarCinemaData();
    public CalendarCinemaData restaurants = new CalendarCinemaData();
    public CalendarCinemaData misc = new CalendarCinemaData();
}
