package ir.norsaria.app.util.ui;

import android.support.v4.a.i;
import android.support.v4.a.n;

import c.c.b.d_2;

public final class FragmentUtils {

    public static final void replaceFragment(n $receiver, int containerId, i fragment, String tag) {
        d_2.b($receiver, "$receiver");
        d_2.b(fragment, "fragment");
        d_2.b(tag, "tag");
        // The same tag string is passed to both calls in the chain.
        $receiver.a().a(containerId, fragment, tag).a(tag).b();
    }

    public static final void addFragmentIfAbsent(n $receiver, int containerId, i fragment, String tag) {
        d_2.b($receiver, "$receiver");
        d_2.b(fragment, "fragment");
        d_2.b(tag, "tag");
        // The check uses fragment.getTag(), not the tag argument, so the two can differ.
        if ($receiver.a(fragment.getTag()) == null) {
            $receiver.a().a(tag).b(containerId, fragment, tag).a(tag).b();
        }

    }
}
