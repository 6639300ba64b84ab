package app.media

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Colours a user's name as the server asks: "gold" draws it in the gold gradient (colours
 * gold_name_start to gold_name_end), a colour value ("#RRGGBB" or "#AARRGGBB") draws it in that
 * colour. Anything else puts back the view's own colour, remembered the first time, so recycled
 * views don't keep another user's colour.
 */
object NicknameColorHelper {
    private val originalColors = java.util.WeakHashMap<TextView, ColorStateList>()

    private fun colorRes(view: TextView, name: String): Int? {
        val context = view.context
        val id = context.resources.getIdentifier(name, "color", context.packageName)
        return if (id == 0) null else ContextCompat.getColor(context, id)
    }

    @JvmStatic
    fun setNicknameColor(view: TextView?, color: String?) {
        if (view == null) return
        val original = originalColors.getOrPut(view) { view.textColors }
        view.paint.shader = null
        if (color == "gold") {
            val start = colorRes(view, "gold_name_start")
            val end = colorRes(view, "gold_name_end")
            if (start != null && end != null) {
                val width = view.paint.measureText(view.text?.toString() ?: "")
                view.setTextColor(start)
                view.paint.shader = LinearGradient(0f, 0f, maxOf(width, 1f), 0f, start, end, Shader.TileMode.CLAMP)
                view.invalidate()
                return
            }
        }
        val parsed = if (color.isNullOrBlank() || color == "gold") null else try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
        if (parsed != null) view.setTextColor(parsed) else view.setTextColor(original)
        view.invalidate()
    }

    @JvmStatic
    fun bindColor(view: TextView?, color: String?) = setNicknameColor(view, color)

    @JvmStatic
    fun applyColor(view: TextView?, color: String?) = setNicknameColor(view, color)
}
