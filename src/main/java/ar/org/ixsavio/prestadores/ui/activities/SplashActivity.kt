/*
 * Routes app launches and notification taps to their destination before the first frame is drawn,
 * then closes itself. The "type" and "value" extras set by the messaging service decide the
 * target: an app update, an external web link, MainActivity when a login is stored, or onboarding
 * otherwise.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils

/**
 * Activity in charge of redirecting from the splash screen to the
 * appropriate view.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val content: View = findViewById(android.R.id.content)
        // Runs just before the first draw; the listener removes itself after routing, so it fires
        // only once.
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val intent: Intent
                when {
                    // Order matters: an update request wins over a URL, and both win over the
                    // login check.
                    getIntent().getStringExtra(Constants.FCM_TYPE) == Constants.UPDATE_APP -> {
                        intent = Utils.getIntentForUpdateApp()
                    }

                    // Only an http or https value opens an external view; any other type or value
                    // falls through to the login check.
                    getIntent().getStringExtra(Constants.FCM_TYPE) == Constants.OPEN_URL &&
                            isWebUri(getIntent().getStringExtra(Constants.FCM_VALUE)) -> {
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(getIntent().getStringExtra(Constants.FCM_VALUE))
                    }

                    StorageUtils.isLogged(this@SplashActivity) -> {
                        intent = Intent(this@SplashActivity, MainActivity::class.java)
                        // type and value are forwarded unchanged to MainActivity, and are null
                        // when the launch carried no extras.
                        intent.putExtra(Constants.FCM_TYPE, getIntent().getStringExtra(Constants.FCM_TYPE))
                        intent.putExtra(Constants.FCM_VALUE, getIntent().getStringExtra(Constants.FCM_VALUE))
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    else -> {
                        intent = Intent(this@SplashActivity, OnboardingActivity::class.java)
                    }
                }
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()

                content.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    private fun isWebUri(value: String?): Boolean {
        val scheme = value?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
