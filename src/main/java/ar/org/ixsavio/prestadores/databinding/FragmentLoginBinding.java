/*
 * Binds the fragment_login layout, rooted at a ScrollView, to typed fields: the chosen system's
 * icon and name, the user and password fields with the show-password icon, the remember-user
 * checkbox, the login button, the forgot-password and sign-up links, the version label and the back
 * icon. Both inflate overloads end in bind, which looks up the eleven children in name order and
 * throws naming the first one absent.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final CheckBox cbRememberUser;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUser;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShowPass;

  @NonNull
  public final ImageView ivSysIcon;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSignup;

  @NonNull
  public final TextView tvSysName;

  @NonNull
  public final TextView tvVersion;

  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull CheckBox cbRememberUser, @NonNull EditText etPassword, @NonNull EditText etUser,
      @NonNull ImageView ivBack, @NonNull ImageView ivShowPass, @NonNull ImageView ivSysIcon,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvSignup, @NonNull TextView tvSysName,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbRememberUser = cbRememberUser;
    this.etPassword = etPassword;
    this.etUser = etUser;
    this.ivBack = ivBack;
    this.ivShowPass = ivShowPass;
    this.ivSysIcon = ivSysIcon;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSignup = tvSignup;
    this.tvSysName = tvSysName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is the explicit step below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break reports exactly the first view
    // that was not found and the later lookups are skipped.
    int id;
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbRememberUser;
      CheckBox cbRememberUser = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberUser == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUser;
      EditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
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

      id = R.id.ivSysIcon;
      ImageView ivSysIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSysIcon == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvSignup;
      TextView tvSignup = ViewBindings.findChildViewById(rootView, id);
      if (tvSignup == null) {
        break missingId;
      }

      id = R.id.tvSysName;
      TextView tvSysName = ViewBindings.findChildViewById(rootView, id);
      if (tvSysName == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ScrollView throws
      // ClassCastException rather than the missing-view error.
      return new FragmentLoginBinding((ScrollView) rootView, btnLogin, cbRememberUser, etPassword,
          etUser, ivBack, ivShowPass, ivSysIcon, tvForgotPassword, tvSignup, tvSysName, tvVersion);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
