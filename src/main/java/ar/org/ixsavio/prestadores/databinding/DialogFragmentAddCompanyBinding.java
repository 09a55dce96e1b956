/*
 * Gives typed access to the add-company dialog layout: a ScrollView root holding the add button, a
 * service checkbox, the etCuit text field, a close icon and a type spinner. inflate creates the
 * tree detached and calls bind. bind finds the five children by id in order and either returns the
 * filled holder or throws NullPointerException naming the first id it could not find.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class DialogFragmentAddCompanyBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as ScrollView so callers get the concrete root
   * without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final CheckBox cbSelectService;

  @NonNull
  public final EditText etCuit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Spinner spTypes;

  private DialogFragmentAddCompanyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAdd, @NonNull CheckBox cbSelectService, @NonNull EditText etCuit,
      @NonNull ImageView ivClose, @NonNull Spinner spTypes) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cbSelectService = cbSelectService;
    this.etCuit = etCuit;
    this.ivClose = ivClose;
    this.spTypes = spTypes;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_add_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddCompanyBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the layout lacks spTypes, the first four lookups succeed, id is left at
    // R.id.spTypes, the break skips the constructor and the message names that id.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cbSelectService;
      CheckBox cbSelectService = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectService == null) {
        break missingId;
      }

      id = R.id.etCuit;
      EditText etCuit = ViewBindings.findChildViewById(rootView, id);
      if (etCuit == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.spTypes;
      Spinner spTypes = ViewBindings.findChildViewById(rootView, id);
      if (spTypes == null) {
        break missingId;
      }

      // Reached only when all five views were found, so every argument is non-null; the ScrollView
      // cast is the only way left to fail.
      return new DialogFragmentAddCompanyBinding((ScrollView) rootView, btnAdd, cbSelectService,
          etCuit, ivClose, spTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
