/*
 * Holds a translation response: optional data wrapping an optional list of translated texts with
 * detected source languages.
 */
package com.ss.android.ex.classroom.chat.model

class TranslateResponseBody {

    var data: Data? = null

    inner class Data {

        var translations: List<Translations>? = null

        inner class Translations {
            var detectedSourceLanguage: String? = null
            var translatedText: String? = null
        }
    }
}
