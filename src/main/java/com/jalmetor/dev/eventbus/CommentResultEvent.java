/*
 * Carries an AllCommentModel over the event bus to subscribers that wait for a comment result; the
 * model is set once in the constructor.
 */
package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.photoelectricCop.mvp.AllCommentModel;

public class CommentResultEvent {

    private AllCommentModel commentModel;

    public CommentResultEvent(AllCommentModel commentModel) {
        this.commentModel = commentModel;
    }

    public AllCommentModel getCommentModel() {
        return commentModel;
    }
}
