package b.m.b;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx's Fragment under the shrunk names that the app's fragments use. It hands
 * each lifecycle call of the real Fragment on to the shrunk method, and the real super call is
 * always made here, so an override that only sets O (as the shrunk code does) is enough.
 */
public class m extends Fragment {
    /** has options menu */
    public boolean M;
    /** hidden, as it was when the view was created */
    public boolean J;
    /** super was called */
    public boolean O;
    /** the host: m() asks for the options menu again */
    public final Host D = new Host();

    public final class Host {
        public void m() {
            setHasOptionsMenu(M);
        }
    }

    public void P(Context context) { O = true; }
    public void S(Bundle savedInstanceState) { O = true; }
    public void V(Menu menu, MenuInflater inflater) { }
    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void q0(View view, Bundle savedInstanceState) { }
    public void m0() { O = true; }
    public void h0() { O = true; }
    public void Y() { O = true; }
    public void X() { O = true; }
    public void Z() { O = true; }

    public final Resources C() { return getResources(); }
    public final String G(int resId) { return getString(resId); }
    public final FragmentActivity k() { return getActivity(); }
    public final LayoutInflater u() { return getLayoutInflater(); }
    public final boolean I() { return isAdded(); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        P(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        V(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        J = isHidden();
        return W(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        q0(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        m0();
    }

    @Override
    public void onPause() {
        h0();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Y();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        X();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Z();
        super.onDetach();
    }
}
