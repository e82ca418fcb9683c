/*
 * Wraps a list of CommentsContainer so it can travel as one Serializable intent extra; set stores
 * the given list itself and returns this for chaining.
 */
package uz.AfishaMedia.afisha.vendors.comments.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentsSerializable implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CommentsContainer> comments = new ArrayList<CommentsContainer>();
	
	public CommentsSerializable set(List<CommentsContainer> comments) {
		this.comments = comments;
		return this;
	}

	public List<CommentsContainer> getComments () {
		return comments;
	}
}
