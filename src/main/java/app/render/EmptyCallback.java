/*
 * A Picasso callback that does nothing on success or error; image loads finish with no follow-up.
 */
package app.render;

public class EmptyCallback implements com.squareup.picasso.Callback {
    public EmptyCallback(FeedAdapter feedAdapter) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
