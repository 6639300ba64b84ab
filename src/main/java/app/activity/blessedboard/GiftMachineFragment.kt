/*
 * Inflates the temp_fragment_jifuqi layout and does nothing more: it keeps no state, sets no
 * listeners and sends no requests, and onDestroyView only calls the superclass.
 */
package app.activity.blessedboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellenor.coudui.R

class GiftMachineFragment : Fragment() {
   override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.temp_fragment_jifuqi, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
