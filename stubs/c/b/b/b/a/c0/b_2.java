package c.b.b.b.a.c0;

/** Stand-in for the ad SDK's native ad (shrunk name); an asset that the ad lacks is null. */
public abstract class b_2 {
    /** destroy */
    public abstract void a();
    public abstract String b();   // advertiser
    public abstract String c();   // body
    public abstract String d();   // call to action
    public abstract String e();   // headline
    public abstract String f();   // price
    public abstract Double g();   // star rating
    public abstract String h();   // store

    /** Told when a native ad has loaded. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
