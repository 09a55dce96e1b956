/*
 * Gives typed access to the three TextViews of the dialog_fragment_no_phone layout, whose root is
 * a LinearLayout. Callers get an instance from inflate, which inflates the layout and passes its
 * root to bind, or they call bind on a view they already have. bind checks the IDs tvAccept,
 * tvDisclaimerAyC and tvDisclaimerIdi in that order and throws on the first one that is absent.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class DialogFragmentNoPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvDisclaimerAyC;

  @NonNull
  public final TextView tvDisclaimerIdi;

  private DialogFragmentNoPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccept,
      @NonNull TextView tvDisclaimerAyC, @NonNull TextView tvDisclaimerIdi) {
    this.rootView = rootView;
    this.tvAccept = tvAccept;
    this.tvDisclaimerAyC = tvDisclaimerAyC;
    this.tvDisclaimerIdi = tvDisclaimerIdi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNoPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result has no parent and no layout parameters
    // derived from one, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNoPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_no_phone, parent, false);
    // Attaching after inflation, rather than through the inflater, means bind always receives the
    // layout's own root. If the inflater attached it, it would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNoPhoneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvDisclaimerAyC;
      TextView tvDisclaimerAyC = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerAyC == null) {
        break missingId;
      }

      id = R.id.tvDisclaimerIdi;
      TextView tvDisclaimerIdi = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerIdi == null) {
        break missingId;
      }

      return new DialogFragmentNoPhoneBinding((LinearLayout) rootView, tvAccept, tvDisclaimerAyC,
          tvDisclaimerIdi);
    }
    // Reached only through break, so id is the first of the three IDs whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
