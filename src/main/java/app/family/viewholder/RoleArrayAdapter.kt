/*
 * ArrayAdapter of strings that passes context, layout resource and items straight to ArrayAdapter
 * and adds no behaviour of its own.
 */
package app.family.viewholder

import android.content.Context
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity

class RoleArrayAdapter(
    private val activity: FragmentActivity,
    private val roleNames: Array<String>,
    context: Context,
    resource: Int,
    objects: Array<String>
) : ArrayAdapter<String>(context, resource, objects) {
}
