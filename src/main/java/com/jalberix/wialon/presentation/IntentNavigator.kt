/*
 * Builds and launches system intents from one context. It covers sharing text, sharing or viewing
 * a PDF report through a FileProvider uri, picking a map, navigation or Street View app, opening a
 * localized help page, and sending feedback. The share and navigation methods ask the package
 * manager for matching activities and wrap each in a LabeledIntent. These are added to a chooser
 * as initial intents, so several kinds of apps appear in one picker. Feedback builds an email body
 * and then, depending on the app's package name, either hands it to FaqActivity or opens a mailto
 * chooser.
 */
package com.jalberix.wialon.presentation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.jalberix.faq.presenter.FaqActivity
import com.jalberix.wialon.R
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.presentation.support.showToast

import java.io.File
import java.util.Locale

/**
 * Class for all navigation intents in app
 */
class IntentNavigator(private val context: Context) {


	fun copyCoordinates(coordinates: String) {
		val sendIntent = Intent().apply {
			action = Intent.ACTION_SEND
			type = "text/plain"
			putExtra(Intent.EXTRA_SUBJECT, "")
			putExtra(Intent.EXTRA_TEXT, coordinates)
		}
		// The chooser shows the picker titled with the share-location string, even when a default
		// app exists.
		context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.popup_share_location)))
	}

	fun shareReportResult(filePath: String) {
		val file = File(filePath)
		// The package name serves as the FileProvider authority, so the manifest provider must
		// declare that same authority. A file outside the provider's configured paths makes this
		// call throw.
		val outputUri = FileProvider.getUriForFile(context, context.packageName, file)

		val sendPdfIntent = getSendPdfIntent(outputUri)
		val viewPdfIntent = getViewPdfIntent(outputUri)

		// The main target sends the PDF; viewer apps found below are added as extra entries in the
		// same picker.
		val chooseIntent = Intent.createChooser(sendPdfIntent, "")

		val pm = context.packageManager ?: return
		val resInfo = pm.queryIntentActivities(viewPdfIntent, 0)
		val intentList: MutableList<LabeledIntent> = mutableListOf()

		for (info in resInfo) {
			val packageName = info.activityInfo.packageName
			// Each app gets a fresh intent, since each one is pinned to its own component.
			val targeted = getViewPdfIntent(outputUri)
			targeted.component = ComponentName(packageName, info.activityInfo.name)
			intentList.add(LabeledIntent(targeted, packageName, info.loadLabel(pm), info.icon))
		}

		val extraIntents = intentList.toTypedArray()
		chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)

		// The chooser starts only when something resolves it; otherwise the call does nothing.
		if (chooseIntent.resolveActivity(pm) != null) {
			context.startActivity(chooseIntent)
		}
	}

	private fun getSendPdfIntent(outputUri: Uri): Intent {
		val intent = getPDFIntent()
		intent.action = Intent.ACTION_SEND
		intent.putExtra(Intent.EXTRA_STREAM, outputUri)
		return intent
	}

	private fun getViewPdfIntent(outputUri: Uri): Intent {
		val intent = getPDFIntent()
		intent.action = Intent.ACTION_VIEW
		intent.data = outputUri
		return intent
	}

	private fun getPDFIntent(): Intent {
		return Intent().apply {
			setType("application/pdf")
			// Lets the receiving app read the content uri without needing wider storage access.
			addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		}
	}

	fun showNavigatorOrStreetView(lat: Double, lon: Double, z: Int) {
		val intentList = mutableListOf<LabeledIntent>()
		// For example, lat 55.75, lon 37.62 and z 15 give geo:55.75,37.62?z=15.
		val mapIntentUri = Uri.parse("geo:$lat,$lon?z=$z")

		val mapIntent = Intent(Intent.ACTION_VIEW)
		mapIntent.setData(mapIntentUri)
		val infos = context.packageManager.queryIntentActivities(mapIntent, 0)
		if (infos.isNotEmpty()) {
			for (info in infos) {
				val packageName = info.activityInfo.packageName
				val name = info.activityInfo.name
				val iconRes = info.activityInfo.icon

				val appMapIntent = Intent(Intent.ACTION_VIEW)
				val googleGlobalMapIntentUri = Uri.parse("google.navigation:q=$lat,$lon")
				// Google Maps gets a navigation uri to the point; every other map app gets the
				// plain geo uri.
				appMapIntent.data = if (TextUtils.equals(packageName, "com.google.android.apps.maps")) googleGlobalMapIntentUri else mapIntentUri
				appMapIntent.setPackage(packageName)
				appMapIntent.component = ComponentName(packageName, name)

				val intent = LabeledIntent(appMapIntent, packageName, info.loadLabel(context.packageManager), iconRes)
				intentList.add(intent)
			}
		}

		val streetViewIntentUri = Uri.parse("google.streetview:cbll=$lat,$lon")
		val streetIntent = Intent(Intent.ACTION_VIEW, streetViewIntentUri)
		// Street View entries appear only when Google Maps is installed and handles this uri; each
		// one is labeled Street View.
		streetIntent.setPackage("com.google.android.apps.maps")

		val infos2 = context.packageManager.queryIntentActivities(streetIntent, 0)
		for (info in infos2) {
			val name = info.activityInfo.name
			val packageName = info.activityInfo.packageName
			val iconRes = info.activityInfo.icon

			val appStreetViewIntent = Intent(Intent.ACTION_VIEW)
			appStreetViewIntent.data = streetViewIntentUri
			appStreetViewIntent.setPackage(packageName)
			appStreetViewIntent.component = ComponentName(packageName, name)

			val intent = LabeledIntent(appStreetViewIntent, packageName, "Street View", iconRes)
			intentList.add(intent)

		}

		// If no map or Street View app was found, nothing is launched.
		if (intentList.size > 0) {
			// On API 22 and below, the first collected app becomes the chooser's main target and
			// is removed from the extras. On newer versions an empty intent is the main target,
			// and every collected app is an initial intent.
			val primaryIntent = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				intentList.removeAt(0)
			} else {
				Intent()
			}
			val chooser = Intent.createChooser(primaryIntent, context.getString(R.string.popup_navigation_apps))
			val secondaryIntents = intentList.toTypedArray()
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, secondaryIntents)
			context.startActivity(chooser)
		}
	}

	private fun getDocumentationUrl(): String {
		var feedbackPath = context.getString(R.string.feedback_url)
		val lang = Locale.getDefault().language
		// Only es and ru keep their own language code; any other, e.g. de, formats the url with
		// en.
		feedbackPath = if (lang == "es" || lang == "ru") {
			String.format(feedbackPath, lang)
		} else {
			String.format(feedbackPath, "en")
		}

		return feedbackPath
	}

	fun showFeedback(userName: String?) {
		val appName = context.getString(R.string.app_name) + " for Android"
		val feedbackPath = getDocumentationUrl()
		@Suppress("LocalVariableName") val DEFAULT_FEEDBACK_VALUE = "unknown version"
		// Falls back to the fixed text if the package info cannot be read.
		var version: String = try {
			context.packageManager.getPackageInfo(context.packageName, 0).versionName
		} catch (e: Exception) {
			e.printStackTrace()
			DEFAULT_FEEDBACK_VALUE
		}
		var albumPackageName = ""

		try {
			albumPackageName = context.packageName
			// On failure, the version read above is kept.
			version = try {
				context.packageManager.getPackageInfo(context.packageName, 0).versionName
			} catch (e: Exception) {
				e.printStackTrace()
				version
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		val emailBody = StringBuilder("\n\n")
		var emailAddress = "feedback@support.example"
		var titleStr = appName + ": " + version


		// The package name picks the route: the two listed ids open FaqActivity with the body, and
		// any other id goes straight to a mailto chooser.
		when (albumPackageName) {
			"com.jalberix.wialon_local_1504" -> {
				prepareEmailStrings(emailBody, version, albumPackageName, userName)
			}
			"com.jalberix.wialon_client" -> {
				// Gives a template of steps, actual and expected behavior, followed by app,
				// Android and device details, with no user-name or server line.
				emailBody.append(context.getString(R.string.feedback_when_i_do_the_following)).append("\n")
				emailBody.append("1.").append("\n")
				emailBody.append("2.").append("\n")
				emailBody.append("3.").append("\n")
				emailBody.append("\n")
				emailBody.append(context.getString(R.string.feedback_app_behaves_like_this)).append("\n")
				emailBody.append("\n")
				emailBody.append(context.getString(R.string.feedback_expected_app_behaviour)).append("\n")
				emailBody.append("\n")

				emailBody.append("\n\nApplication - ").append(context.getString(R.string.app_name)).append(" ")
					.append(version).append(" ").append(context.packageName)
				emailBody.append("\n\nAndroid version - ").append(Build.VERSION.RELEASE).append("(")
					.append(Build.VERSION.SDK_INT).append(")")
				emailBody.append("\n\nDevice - ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
					.append(" ").append(Build.DEVICE)

				// This route replaces the default address and title with resource values.
				emailAddress = context.getString(R.string.feedback_email)
				titleStr = context.getString(R.string.feedback_app_name)
			}
			else -> {
				// Whitelabel mode leaves out the server API line.
				prepareEmailStrings(emailBody, version, albumPackageName, userName, true)
				val emailIntent = Intent(Intent.ACTION_SENDTO)
				// Each part is uri-encoded so spaces and newlines in the body survive inside the
				// mailto query.
				emailIntent.data = Uri.parse(
					"mailto:" + Uri.encode(emailAddress) +
							"?subject=" + Uri.encode("$appName: $version") + "&body=" + Uri.encode(emailBody.toString())
				)
				try {
					context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.feedback)))
				} catch (e: ActivityNotFoundException) {
					showToast(context, context.getString(R.string.no_email_client_installed))
				}
				// Returns early so FaqActivity is not started as well.
				return
			}
		}

		// FaqActivity receives the localized help url along with the email address, title and
		// body.
		FaqActivity.startActivity(context, feedbackPath, emailAddress, titleStr, emailBody.toString())
	}

	private fun prepareEmailStrings(
		emailBody: StringBuilder,
		version: String,
		albumPackageName: String, userName: String?,
		whitelabel: Boolean = false
	) {
		emailBody.append("\n\nApplication - ").append(context.getString(R.string.app_name)).append(" ")
			.append(version).append(" ").append(albumPackageName)
		emailBody.append("\n\nAndroid version - ").append(Build.VERSION.RELEASE).append("(")
			.append(Build.VERSION.SDK_INT).append(")")
		emailBody.append("\n\nDevice - ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" ")
			.append(Build.DEVICE)
		// The user-name line is skipped when no name is given.
		if (userName != null) {
			emailBody.append("\n\nUser name - ").append(userName)
		}
		if (!whitelabel) {
			emailBody.append("\n\nServer API and version - ").append(UrlSource.mainApiUrl).append("(")
				.append(UrlSource.ajaxVersion).append(")")
		}
		emailBody.append("\n\n")
	}

	fun openDocumentation() {
		try {
			// Failures such as having no browser are printed and swallowed.
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getDocumentationUrl())))
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}
}
