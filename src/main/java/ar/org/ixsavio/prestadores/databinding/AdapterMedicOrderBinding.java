/*
 * Binds the medic order list item layout to its card and two text fields. The inflate overloads
 * produce a detached view tree, attach it on request, and delegate to bind. bind checks cvRoot,
 * tvAffiliateName and tvDate in that order before building the immutable holder.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class AdapterMedicOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final TextView tvAffiliateName;

  @NonNull
  public final TextView tvDate;

  private AdapterMedicOrderBinding(@NonNull FrameLayout rootView, @NonNull CardView cvRoot,
      @NonNull TextView tvAffiliateName, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.tvAffiliateName = tvAffiliateName;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMedicOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMedicOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params while letting the caller choose
    // attachment; a null parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.adapter_medic_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMedicOrderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to one shared error path instead of
    // repeating the throw three times; id keeps the failing view's id across the jump.
    missingId: {
      id = R.id.cvRoot;
      CardView cvRoot = ViewBindings.findChildViewById(rootView, id);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.tvAffiliateName;
      TextView tvAffiliateName = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new AdapterMedicOrderBinding((FrameLayout) rootView, cvRoot, tvAffiliateName,
          tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
