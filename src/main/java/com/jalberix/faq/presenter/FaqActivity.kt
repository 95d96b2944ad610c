/*
 * Hosts the FAQ screens in a single fragment container: it starts on the question list, swaps in
 * details, and can open a help URL or an email chooser. Launch values arrive as intent extras
 * written by startActivity and read back by loadExtras. When the email chooser returns and the
 * activity was stopped in between, the next fragment resume replaces the content with a thanks
 * fragment and hides the toolbar. The current fragment and the toolbar flag are saved in the
 * instance state so both survive recreation.
 */
package com.jalberix.faq.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jalberix.faq.R
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.presenter.fragments.FaqDetailsFragment
import com.jalberix.faq.presenter.fragments.FaqListFragment
import com.jalberix.faq.presenter.fragments.FaqThanksFragment

class FaqActivity() : AppCompatActivity() {

    private var currentFragment: androidx.fragment.app.Fragment? = null
    /**
     * True between onStop and onStart; onActivityResult needs it to treat a chooser return as a
     * real visit to an email app.
     */
    private var isEmailClientOpened = false
    /**
     * Set in onActivityResult and read in onResumeFragments to switch to the thanks screen.
     */
    private var useThanks = false
    /**
     * Mirrors whether the toolbar is visible and is saved under KEY_SHOW_TOOLBAR so recreation can
     * hide it again.
     */
    private var isToolbar = true

    private var email = ""
    private var emailSubject = ""
    private var emailBody = ""
    private var docUrl = ""

    companion object {
        /**
         * Tags the email chooser launch so onActivityResult can recognise its result.
         */
        private const val REQUEST_CODE = 1
        private const val PREFERENCES_FAQ = "faq_preferences"
        private const val PREF_FIRST_START = "pref_first_start"
        private const val KEY_SAVED_FRAGMENT = "KEY_SAVED_FRAGMENT"
        private const val KEY_SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR"

        private const val EXTRA_EMAIL = "EXTRA_EMAIL"
        private const val EXTRA_EMAIL_SUBJECT = "EXTRA_EMAIL_SUBJECT"
        private const val EXTRA_EMAIL_BODY = "EXTRA_EMAIL_BODY"

        private const val EXTRA_DOC_URL = "EXTRA_DOC_URL"

        /**
         * Entry point for host apps; all four values travel as extras and end up in the matching
         * fields.
         */
        fun startActivity(context: Context, docUrl: String, email: String, emailSubject: String, emailBody: String) {
            val intent = Intent(context, FaqActivity::class.java)
            intent.putExtra(EXTRA_DOC_URL, docUrl)
            intent.putExtra(EXTRA_EMAIL, email)
            intent.putExtra(EXTRA_EMAIL_SUBJECT, emailSubject)
            intent.putExtra(EXTRA_EMAIL_BODY, emailBody)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        initToolBar()
        loadExtras()
        val fragment = if (savedInstanceState != null) {
            isToolbar = savedInstanceState.getBoolean(KEY_SHOW_TOOLBAR)
            if (!isToolbar) {
                supportActionBar?.hide()
            }
            // The fragment manager restores saved fragments itself, so this one is normally
            // already added; the !! throws if the bundle has no entry under the key.
            supportFragmentManager.getFragment(savedInstanceState, KEY_SAVED_FRAGMENT)!!
        } else {
            val sharedPreferences = getSharedPreferences(PREFERENCES_FAQ, Context.MODE_PRIVATE)
            // Defaults to true, so the language event is sent only on the first start that finds
            // no stored flag.
            val isFirstStart = sharedPreferences?.getBoolean(PREF_FIRST_START, true)
            if (isFirstStart == true) {
                Analytics.sendFaqLanguage()
                sharedPreferences.edit().putBoolean(PREF_FIRST_START, false).apply()
            }
            FaqListFragment()
        }
        currentFragment = fragment

        // A restored fragment is already attached and only needs showing, while a new list
        // fragment has to be added.
        if (fragment.isAdded) {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    private fun loadExtras() {
        if (intent.hasExtra(EXTRA_EMAIL))
            email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        if (intent.hasExtra(EXTRA_EMAIL_SUBJECT))
            emailSubject = intent.getStringExtra(EXTRA_EMAIL_SUBJECT) ?: ""
        if (intent.hasExtra(EXTRA_EMAIL_BODY))
            emailBody = intent.getStringExtra(EXTRA_EMAIL_BODY) ?: ""
        if (intent.hasExtra(EXTRA_DOC_URL))
            docUrl = intent.getStringExtra(EXTRA_DOC_URL) ?: ""
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (useThanks) {
            // Runs on each fragment resume while useThanks is set, hiding the toolbar and
            // replacing whatever the container holds.
            isToolbar = false
            supportActionBar?.hide()
            val fragment = FaqThanksFragment()
            currentFragment = fragment
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    override fun onStop() {
        super.onStop()
        isEmailClientOpened = true
    }

    override fun onStart() {
        super.onStart()
        isEmailClientOpened = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // showDetail replaces the content without updating currentFragment, so the fragment
        // actually in the container is preferred and the field is only a fallback.
        currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: currentFragment
        // The !! throws if the container is empty and no fragment was ever stored.
        supportFragmentManager.putFragment(outState, KEY_SAVED_FRAGMENT, currentFragment!!)
        outState.putBoolean(KEY_SHOW_TOOLBAR, isToolbar)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts like Back, so from details it pops the back stack entry and returns to the list.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; the thanks screen depends only on the request code and on the
        // activity having been stopped.
        if (requestCode == REQUEST_CODE && isEmailClientOpened) {
            useThanks = true
            isToolbar = false
        }
    }

    private fun initToolBar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

    }

    /**
     * An empty or unusable docUrl, or no app able to view it, throws; the exception is printed and
     * nothing opens.
     */
    internal fun openHelpUrl() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(docUrl)
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun sendEmail() {

        // SENDTO with a mailto URI limits the chooser to mail apps; each part is encoded, so a
        // subject "A&B" becomes "A%26B" and cannot split the query.
        val intent = Intent(Intent.ACTION_SENDTO)
        val data = Uri.parse(
            "mailto:" + Uri.encode(email) +
                    "?subject=" + Uri.encode(emailSubject) +
                    "&body=" + Uri.encode(emailBody)
        )
        intent.data = data

        try {
            // Launched for a result with REQUEST_CODE so the return lands in onActivityResult.
            startActivityForResult(Intent.createChooser(intent,
                getString(R.string.faq_feedback)),REQUEST_CODE)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this,
                getString(R.string.faq_no_email_client_installed), Toast.LENGTH_LONG).show()
        }
    }

    internal fun showDetail(faq: Faq) {
        val fragment = FaqDetailsFragment.getWithParams(faq)
        // Added to the back stack so Back or Up returns to the list.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null)
            .commit()
    }
}
