/*
 * Binds the fragment_sign_up layout, rooted at a ScrollView, to its typed views: the email,
 * password, repeated password and number fields with the number label, the two show-password icons,
 * the company list, the add-company and register buttons and the back icon. Both inflate overloads
 * pass the root to bind, which finds all eleven children or throws naming the first one absent.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAddCompany;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRepeatPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShowPass;

  @NonNull
  public final ImageView ivShowRepeatedPass;

  @NonNull
  public final RecyclerView rvCompanies;

  @NonNull
  public final TextView tvNumber;

  private FragmentSignUpBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnAddCompany,
      @NonNull MaterialButton btnRegister, @NonNull EditText etEmail, @NonNull EditText etNumber,
      @NonNull EditText etPassword, @NonNull EditText etRepeatPassword, @NonNull ImageView ivBack,
      @NonNull ImageView ivShowPass, @NonNull ImageView ivShowRepeatedPass,
      @NonNull RecyclerView rvCompanies, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.btnAddCompany = btnAddCompany;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etNumber = etNumber;
    this.etPassword = etPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.ivBack = ivBack;
    this.ivShowPass = ivShowPass;
    this.ivShowRepeatedPass = ivShowRepeatedPass;
    this.rvCompanies = rvCompanies;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params, while attachment is left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception; for
    // example, a missing etNumber stops before etPassword is searched.
    int id;
    missingId: {
      id = R.id.btnAddCompany;
      MaterialButton btnAddCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCompany == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etNumber;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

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

      id = R.id.ivShowRepeatedPass;
      ImageView ivShowRepeatedPass = ViewBindings.findChildViewById(rootView, id);
      if (ivShowRepeatedPass == null) {
        break missingId;
      }

      id = R.id.rvCompanies;
      RecyclerView rvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rvCompanies == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ScrollView.
      return new FragmentSignUpBinding((ScrollView) rootView, btnAddCompany, btnRegister, etEmail,
          etNumber, etPassword, etRepeatPassword, ivBack, ivShowPass, ivShowRepeatedPass,
          rvCompanies, tvNumber);
    }
    // Converts the stored id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
