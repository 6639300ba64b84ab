/*
 * Bundles the views of a settings screen under a linear layout root, with sound, vibration and
 * push rows that each have a constraint layout row, a switch and a label. The constructor takes
 * the views in a mixed order: the vibration row comes before its switch, and the push switch comes
 * before its row. It assigns each view to its field, and getRoot returns the root layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {

  public final LinearLayout root;

  public final SwitchCompat soundSwitch;

  public final TextView soundLabel;

  public final ConstraintLayout soundRow;

  public final ConstraintLayout vibrationRow;

  public final SwitchCompat vibrationSwitch;

  public final TextView vibrationLabel;

  public final SwitchCompat pushSwitch;

  public final ConstraintLayout pushRow;

  public final TextView pushLabel;

  public SettingsBinding(LinearLayout root, SwitchCompat soundSwitch,
      TextView soundLabel, ConstraintLayout soundRow,
      ConstraintLayout vibrationRow, SwitchCompat vibrationSwitch,
      TextView vibrationLabel, SwitchCompat pushSwitch,
      ConstraintLayout pushRow, TextView pushLabel) {
    this.root = root;
    this.soundSwitch = soundSwitch;
    this.soundLabel = soundLabel;
    this.soundRow = soundRow;
    this.vibrationRow = vibrationRow;
    this.vibrationSwitch = vibrationSwitch;
    this.vibrationLabel = vibrationLabel;
    this.pushSwitch = pushSwitch;
    this.pushRow = pushRow;
    this.pushLabel = pushLabel;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
