package c.b.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (shrunk name). There is no ad network: loading shows a
 * plain label with the ad unit id, and destroy, pause and resume do nothing.
 */
public class i_2 extends FrameLayout {
    public String adUnitId;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** load */
    public void b() {
        TextView label = new TextView(getContext());
        label.setText("Ad " + adUnitId);
        addView(label);
    }

    /** destroy */
    public void a() { }

    /** pause */
    public void c() { }

    /** resume */
    public void d() { }
}
