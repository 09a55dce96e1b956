/*
 * Holds typed references into the fragment_forgot_pass_new_pass layout: a button, two password
 * EditTexts, a back icon and two show icons, under a ScrollView root. inflate creates the tree and
 * hands its root to bind, which searches for each ID in field order and calls the private
 * constructor only after all six are found. A missing view stops the search and is reported by
 * resource name in a NullPointerException.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentForgotPassNewPassBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnEnter;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRepeatPassword;

  @NonNull
  public final ImageView ivBack;

  /**
   * Paired by name with etPassword and etRepeatPassword; this class only stores the icons and
   * attaches no behaviour to them.
   */
  @NonNull
  public final ImageView ivShowPass;

  @NonNull
  public final ImageView ivShowRepeatPass;

  private FragmentForgotPassNewPassBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnEnter, @NonNull EditText etPassword,
      @NonNull EditText etRepeatPassword, @NonNull ImageView ivBack, @NonNull ImageView ivShowPass,
      @NonNull ImageView ivShowRepeatPass) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.etPassword = etPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.ivBack = ivBack;
    this.ivShowPass = ivShowPass;
    this.ivShowRepeatPass = ivShowRepeatPass;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPassNewPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPassNewPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params while
    // returning the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_forgot_pass_new_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPassNewPassBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnEnter;
      MaterialButton btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // If this view were absent while etPassword was present, the block would break here with id
      // equal to R.id.etRepeatPassword, and ivBack and the two show icons would go unchecked.
      id = R.id.etRepeatPassword;
      EditText etRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPassword == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivShowPass;
      ImageView ivShowPass = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPass == null) {
        break missingId;
      }

      id = R.id.ivShowRepeatPass;
      ImageView ivShowRepeatPass = ViewBindings.findChildViewById(rootView, id);
      if (ivShowRepeatPass == null) {
        break missingId;
      }

      return new FragmentForgotPassNewPassBinding((ScrollView) rootView, btnEnter, etPassword,
          etRepeatPassword, ivBack, ivShowPass, ivShowRepeatPass);
    }
    // Runs only after a break; getResourceName converts the stored integer ID into readable text
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
