package c.b.b.b.f.a;

import android.graphics.drawable.Drawable;

import c.b.b.b.a.c0.b_2;

/** Stand-in for the ad SDK's native ad class (shrunk name): holds its assets in plain fields. */
public class mg extends b_2 {
    public String advertiser, body, callToAction, headline, price, store;
    public Double starRating;
    /** the icon, or null */
    public Icon c_4;

    public static class Icon {
        public final Drawable b;

        public Icon(Drawable drawable) {
            b = drawable;
        }
    }

    @Override public void a() { }
    @Override public String b() { return advertiser; }
    @Override public String c() { return body; }
    @Override public String d() { return callToAction; }
    @Override public String e() { return headline; }
    @Override public String f() { return price; }
    @Override public Double g() { return starRating; }
    @Override public String h() { return store; }
}
