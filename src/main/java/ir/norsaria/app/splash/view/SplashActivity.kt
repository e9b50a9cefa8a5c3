/*
 * Runs startup: on create it attaches to the injected presenter and asks it to retry the app
 * config, then carries out the presenter's callbacks. Those callbacks show or close a progress
 * dialog, show an update dialog, reveal a network-error layout, or move on to MainActivity. The
 * update dialog sends the user to a store or a direct download through openStore, and its close
 * button resumes startup by fetching categories. Tapping the error layout hides it and retries
 * pending requests after a short delay.
 */
package ir.norsaria.app.splash.view

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import ir.norsaria.app.R
import ir.norsaria.app.map.view.MainActivity
import ir.norsaria.app.trip.response.AppConfig
import ir.norsaria.app.ui.base.BaseActivity
import ir.norsaria.app.util.ui.MapViewUtils
import ir.norsaria.app.splash.interactor.SplashMvpInteractor
import ir.norsaria.app.splash.presenter.SplashMvpPresenter
import javax.inject.Inject

class SplashActivity : BaseActivity(), View.OnClickListener, SplashView {
    /**
     * Being lateinit, reading this before injection throws UninitializedPropertyAccessException,
     * and onCreate uses it right away.
     */
    @Inject
    lateinit var presenter: SplashMvpPresenter<SplashView, SplashMvpInteractor>

    /**
     * Holds the most recent dialog from showLoading, the only one hideLoading closes.
     */
    private var progressDialog2: ProgressDialog? = null
    /**
     * The close listener dismisses whatever dialog this field holds when it is tapped.
     */
    var dialog: Dialog? = null


    /** Navigate user to cafe bazaar or google play for update, or download the update directly**/
    private fun openStore(appConfig: AppConfig?) {
        // Each branch that uses this name overwrites it first.
        var appPackageName = activity.packageName
        if (appConfig == null)
            return

        // Priority is bazaar package, then download link, then play package, with an empty string
        // treated as unset. If none is set, the method does nothing.
        if (appConfig.bazaarPackage != null && !appConfig.bazaarPackage.equals("")) {
            try {
                appPackageName = appConfig.bazaarPackage
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                // Used when no installed app handles the bazaar scheme.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/$appPackageName/?l=fa")))
            }
        } else if (appConfig.downloadLink != null && !appConfig.downloadLink.equals("")) {
            presenter.downloadUpdate(appConfig.downloadLink!!)
        } else if (appConfig.playPackage != null && !appConfig.playPackage.equals("")) {
            try {
                appPackageName = appConfig.playPackage
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                // Used when no installed app handles the market scheme.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }
        }

    }

    override fun onFragmentReady() {}

    override fun showConfigDialog(config: AppConfig?, forceUpdate: Boolean) {
        // Full screen and not cancelable, so the back key cannot dismiss it; only its buttons act.
        dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.dialog_update_app)
        val update = dialog!!.findViewById(R.id.update_tv_update) as TextView
        val close = dialog!!.findViewById(R.id.update_tv_close) as TextView
        val description = dialog!!.findViewById(R.id.update_tv_description) as TextView

        // With close hidden, the user cannot leave the dialog without updating.
        if (forceUpdate) {
            close.visibility = View.GONE
            description.text = getString(R.string.update_message_force)

        }


        // The dialog stays open after this, so the user can return and tap again.
        update.setOnClickListener {
            openStore(config)
        }

        close.setOnClickListener {
            dialog!!.dismiss()
            // Declining the update continues startup with the category fetch.
            presenter.fetchCategories()
        }

        dialog!!.show()
    }

    override fun hideLoading(message: String?) {
        // Does nothing if showLoading has never run.
        if (progressDialog2 != null) {
            progressDialog2!!.cancel()
            progressDialog2!!.hide()
            progressDialog2!!.dismiss()
        }
    }

    override fun openMainActivity() {

        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the back key in MainActivity from returning to the splash screen.
        finish()
    }

    override fun showLoading() {
        // A new dialog is created on each call and stored so hideLoading can reach it.
        progressDialog2 = ProgressDialog(this)
        progressDialog2!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog2!!.isIndeterminate = true
        progressDialog2!!.setCancelable(false)
        progressDialog2!!.setCanceledOnTouchOutside(false)
        progressDialog2!!.show()
    }

    override fun showRetry() {
        val layoutOFErrorAction = findViewById(R.id.splash_network_error) as LinearLayout
        MapViewUtils.showView(layoutOFErrorAction)
    }

    override fun onClick(v: View?) {
        // A null view returns early through the elvis operator.
        when (v?.id ?: return) {
            R.id.splash_network_error -> {
                val layoutOFErrorAction = findViewById(R.id.splash_network_error) as LinearLayout
                MapViewUtils.makeInvisible(layoutOFErrorAction)
                showProgress()
                // Handler() binds to the calling thread's looper, here the UI thread, so the retry
                // runs there 500 ms later.
                val handler = Handler()
                handler.postDelayed({
                    presenter.retryPendingRequests()
                }, 500)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        // The view is attached before retryAppConfig so that the presenter's callbacks can reach
        // this activity.
        presenter.setView(this)
        presenter.retryAppConfig()
        val container = findViewById(R.id.splash_network_error) as LinearLayout
        container.setOnClickListener(this)


    }

    override fun onDestroy() {
        // Detaching first stops the presenter from calling back into an activity that is being
        // destroyed.
        presenter.detachView()
        super.onDestroy()
    }

}
