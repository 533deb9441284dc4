package app.database

import android.os.LocaleList

/**
 * App-wide settings read by the database queries.
 */
object AppConfig {
    /**
     * The device's language tags (for example "en-US"), matched against the tag of the file
     * connectors in DbHelper.queryFilesWithTag.
     */
    @JvmStatic
    fun languageTags(): String = LocaleList.getDefault().toLanguageTags()
}
