// Stand-in for Compose's Google Fonts library (ui-text-google-fonts), which no registry here
// serves, and whose font provider (Play services) isn't on this machine. A GoogleFont resolves to
// the app's own font resource of the same name, lower-cased (res/font/audiowide.ttf for
// "Audiowide"); with bestEffort, a missing resource falls back to the default font.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

class GoogleFont(val name: String, val bestEffort: Boolean = true) {
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        val certificates: Int,
    )
}

fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal,
): Font = ResourceGoogleFont(googleFont, weight, style)

@OptIn(ExperimentalTextApi::class)
private class ResourceGoogleFont(
    val googleFont: GoogleFont,
    override val weight: FontWeight,
    override val style: FontStyle,
) : AndroidFont(
    if (googleFont.bestEffort) FontLoadingStrategy.OptionalLocal else FontLoadingStrategy.Blocking,
    AppFontLoader,
    FontVariation.Settings(weight, style),
)

@OptIn(ExperimentalTextApi::class)
private object AppFontLoader : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface? {
        val name = (font as ResourceGoogleFont).googleFont.name.lowercase().replace(' ', '_')
        val id = context.resources.getIdentifier(name, "font", context.packageName)
        return if (id == 0) null else context.resources.getFont(id)
    }

    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? =
        loadBlocking(context, font)
}
