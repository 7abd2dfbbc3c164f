/*
 * Callback interface that receives a comment's name and its list position.
 */
package com.dallevan.tools;

public interface CommentClickListener {
    public abstract void onCommentClick(String name, int position);
}
