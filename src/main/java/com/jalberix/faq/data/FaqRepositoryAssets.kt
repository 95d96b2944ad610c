/*
 * Reads the FAQ list from a JSON asset named after the device language, falling back to the
 * English file, and indexes the entries by id. Errors are logged and reported as null instead of
 * being thrown.
 */
package com.jalberix.faq.data

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.jalberix.faq.data.model.Faq
import java.io.InputStreamReader
import java.util.Locale

class FaqRepositoryAssets(val activity: Activity) : FaqRepository {

    private val FAQ_FILENAME = "faq_%s.json"

    override fun loadFaq(): MutableMap<Int, Faq>? {
        val faqsListType = object : TypeToken<List<Faq>>() {}.type
        var jsonReader: JsonReader? = null
        try {
            val gson = Gson()
            val language = Locale.getDefault().language
            var filename = String.format(FAQ_FILENAME, language)
            val list = activity.resources.assets.list("")
            // A null asset listing also fails the != true check, so, for example, language "de"
            // without faq_de.json in the asset root loads faq_en.json.
            if (list?.contains(filename) != true) {
                filename = String.format(FAQ_FILENAME, "en")
            }
            val stream = activity.assets.open(filename)
            jsonReader = JsonReader(InputStreamReader(stream, Charsets.UTF_8))
            val faqs = gson.fromJson<List<Faq>>(jsonReader, faqsListType)
            val map = mutableMapOf<Int, Faq>()
            for (faq in faqs) {
                // Entries sharing an id overwrite earlier ones, so the last one in the file wins.
                map[faq.id] = faq
            }
            return map
        } catch (e: Exception) {
            Log.e(FaqRepositoryAssets::class.java.simpleName, "Error loading faq", e)
            return null
        } finally {
            // Runs on both the success and the error path, closing the reader and the wrapped
            // asset stream once one was created.
            jsonReader?.close()
        }
    }
}
