package c.b.b.b.a;

/** Stand-in for the ad SDK's ad listener (shrunk name): f() when an ad loaded, c(error) when it failed. */
public abstract class c_2 {
    public void f() { }

    public void c(m loadAdError) { }
}
