/*
 * Checks two rules without the app host. Parcelable beans must survive a write-read round trip
 * field by field. The stored language must pick the locale that LanContextWrapper gives a context.
 */
package com.dravirel.xms

import android.os.Parcel
import android.os.Parcelable
import com.zalbezo.gp.bean.GetServiceResultData
import com.zalbezo.gp.bean.UpGradeResultData
import com.zalbezo.gp.config.ActiveInfoConfig
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinds to the start, or createFromParcel would read past the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    /**
     * Picks the single constructor with count parameters and fills each from value(index). A field
     * written or read in the wrong slot then breaks equality.
     */
    private fun <T> withDistinctFields(type: Class<T>, count: Int, value: (Int) -> Any): T =
        type.constructors.single { it.parameterCount == count }.newInstance(*Array(count, value)) as T

    @Test
    fun beansComeBackFromAParcelWithEveryFieldInItsPlace() {
        val service = withDistinctFields(GetServiceResultData::class.java, 23) { "v$it" }
        assertEquals(service, roundTrip(service, GetServiceResultData.CREATOR))
        val upgrade = withDistinctFields(UpGradeResultData::class.java, 17) { "v$it" }
        assertEquals(upgrade, roundTrip(upgrade, UpGradeResultData.CREATOR))
        // Booleans can't all differ, so each pass sets just one of the 11 to true, catching swaps
        // position by position.
        for (on in 0 until 11) {
            val config = withDistinctFields(ActiveInfoConfig::class.java, 11) { it == on }
            assertEquals(config, roundTrip(config, ActiveInfoConfig.CREATOR))
        }
    }

    @Test
    fun storedLanguageMapsToTheLocaleOfTheWrappedContext() {
        val app = RuntimeEnvironment.getApplication()
        fun wrapped(lang: String, device: String): Locale {
            SpUtils.putSpValue(app, "lang", lang)
            Locale.setDefault(Locale(device))
            return LanContextWrapper.wrap(app).resources.configuration.locales[0]
        }
        // en-US gives English whatever the device, and es-MX gives es_ES. def follows a Spanish
        // device and otherwise gives English, as does the unhandled pt-BR.
        assertEquals(Locale.ENGLISH, wrapped("en-US", "es"))
        assertEquals(Locale("es", "ES"), wrapped("es-MX", "en"))
        assertEquals(Locale("es", "ES"), wrapped("def", "es"))
        assertEquals(Locale.ENGLISH, wrapped("def", "fr"))
        assertEquals(Locale.ENGLISH, wrapped("pt-BR", "es"))
    }
}
