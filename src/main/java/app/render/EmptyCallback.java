package app.render;

/**
 * Both callback methods do nothing, and the adapter argument is ignored.
 */
public class EmptyCallback implements c.d.a.l {
    public EmptyCallback(FeedAdapter feedAdapter) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
