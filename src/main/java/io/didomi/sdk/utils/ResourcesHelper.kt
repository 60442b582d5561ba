package io.didomi.sdk.utils

import android.content.res.Configuration
import android.content.res.Resources
import io.didomi.sdk.ContextHelper
import java.util.Locale

/**
 * Helper class to retrieve localized resources.
 */
class ResourcesHelper(
    private val baseResources: Resources,
    private val contextHelper: ContextHelper,
    language: String?
) {

    private lateinit var resources: Resources

    /**
     * Package name used to look up the string resources.
     */
    private val packageName = contextHelper.packageName

    /**
     * Current language applied to the resources.
     */
    private var language: String? = null

    init {
        applyLanguage(language)
    }

    private fun applyLanguage(language: String?) {
        // Copy the configuration so that changing the locale leaves the base resources untouched.
        val configuration = Configuration(baseResources.configuration)
        configuration.locale = if (language.isNullOrEmpty()) {
            Locale.getDefault()
        } else {
            Locale(language)
        }
        resources =
            Resources(baseResources.assets, baseResources.displayMetrics, configuration)
        // Store the language from the locale, so a null or empty argument is saved as the default
        // locale's language.
        this.language = configuration.locale.language
    }

    fun getStringResourceByName(resourceName: String?, language: String?): String? {
        // Check if the language is different than the one already applied
        if (language != this.language) {
            // The stored language is the locale's code, so a null or empty argument never equals
            // it and rebuilds the resources on every call.
            applyLanguage(language)
        }

        // Look for the resource name in Didomi resources
        val fullResourceName = "didomi_%s".format(resourceName)
        val resourceID =
            resources.getIdentifier(fullResourceName, "string", packageName)

        // getIdentifier returns 0 when no such string exists, which includes a null name formatted
        // as "didomi_null".
        return if (resourceID != 0) {
            resources.getString(resourceID)
        } else {
            null
        }
    }
}
