/*
 * Binds the dialog_fragment_select_sap_ugl layout, rooted at a ScrollView, exposing its two
 * Spinners spSap and spUgl and the btnStartVisit button. Inflation and direct binding both end in
 * bind. bind finds btnStartVisit, spSap and spUgl in that order under the root and builds the
 * binding only once all three are present.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class DialogFragmentSelectSapUglBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnStartVisit;

  @NonNull
  public final Spinner spSap;

  @NonNull
  public final Spinner spUgl;

  private DialogFragmentSelectSapUglBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnStartVisit, @NonNull Spinner spSap, @NonNull Spinner spUgl) {
    this.rootView = rootView;
    this.btnStartVisit = btnStartVisit;
    this.spSap = spSap;
    this.spUgl = spUgl;
  }

  /**
   * Returns the ScrollView type rather than a plain View, so callers can use ScrollView methods
   * without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectSapUglBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectSapUglBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own ScrollView, which is what bind
    // expects as its root. A non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_fragment_select_sap_ugl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectSapUglBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.btnStartVisit;
      MaterialButton btnStartVisit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVisit == null) {
        break missingId;
      }

      id = R.id.spSap;
      Spinner spSap = ViewBindings.findChildViewById(rootView, id);
      if (spSap == null) {
        break missingId;
      }

      id = R.id.spUgl;
      Spinner spUgl = ViewBindings.findChildViewById(rootView, id);
      if (spUgl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ScrollView.
      return new DialogFragmentSelectSapUglBinding((ScrollView) rootView, btnStartVisit, spSap,
          spUgl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
