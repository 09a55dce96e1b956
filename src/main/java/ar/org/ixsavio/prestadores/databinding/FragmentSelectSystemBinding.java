/*
 * Binds the fragment_select_system layout, a ScrollView root, to the three system options tvAyc,
 * tvIdi and tvOme. The layout starts them hidden, and the fragment shows each one that the remote
 * configuration lists. inflate hands the new tree to bind, which fails at the first absent id.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class FragmentSelectSystemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvAyc;

  @NonNull
  public final TextView tvIdi;

  @NonNull
  public final TextView tvOme;

  private FragmentSelectSystemBinding(@NonNull ScrollView rootView, @NonNull TextView tvAyc,
      @NonNull TextView tvIdi, @NonNull TextView tvOme) {
    this.rootView = rootView;
    this.tvAyc = tvAyc;
    this.tvIdi = tvIdi;
    this.tvOme = tvOme;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout's own root; parent only sizes it and must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectSystemBinding bind(@NonNull View rootView) {
    // Lookups run in alphabetical field order, and a failed one breaks out with id still naming it.
    int id;
    missingId: {
      id = R.id.tvAyc;
      TextView tvAyc = ViewBindings.findChildViewById(rootView, id);
      if (tvAyc == null) {
        break missingId;
      }

      id = R.id.tvIdi;
      TextView tvIdi = ViewBindings.findChildViewById(rootView, id);
      if (tvIdi == null) {
        break missingId;
      }

      id = R.id.tvOme;
      TextView tvOme = ViewBindings.findChildViewById(rootView, id);
      if (tvOme == null) {
        break missingId;
      }

      // A root of any type other than ScrollView fails this cast with ClassCastException.
      return new FragmentSelectSystemBinding((ScrollView) rootView, tvAyc, tvIdi, tvOme);
    }
    // The message carries the missing view's full resource name, e.g. ending in :id/tvOme.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
