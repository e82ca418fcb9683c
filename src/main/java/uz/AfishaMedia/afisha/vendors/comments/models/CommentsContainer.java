/*
 * Serializable record of one comment with its author, avatar and date.
 */
package uz.AfishaMedia.afisha.vendors.comments.models;

public class CommentsContainer implements java.io.Serializable {
	public String comment_id;
	public String avatar;
	public String user_name;
	public String date_added;
	public String comment;
}
