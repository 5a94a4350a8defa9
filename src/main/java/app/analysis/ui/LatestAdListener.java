package app.analysis.ui;

/**
 * Both callbacks are empty, so ad events leave the fragment unchanged; the constructor argument is
 * not kept.
 */
public class LatestAdListener extends c.b.b.b.a.c_2
{
    public LatestAdListener(LatestFragment latestFragment) {}
    @Override
    public void f()
    {
    }
    @Override
    public void c(c.b.b.b.a.m loadAdError)
    {
    }
}
