/*
 * Binds a LinearLayout that holds a MagicIndicator tab strip and a ViewPager; bind looks both up
 * by id and is the only lookup path. LiveRoomBinding nests an instance of this class as its
 * tabBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final ViewPager pager;

    public TabPagerBinding2(@NonNull LinearLayout rootView, @NonNull MagicIndicator indicator,
            @NonNull ViewPager pager) {
        this.root = rootView;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        String missingId;
        // The labeled block lets each failed lookup record the field name and jump past the return
        // to one shared throw. For example, a missing R.id.viewpager ends with "Missing required
        // view with ID: viewpager".
        lookup: {
            MagicIndicator indicator = rootView.findViewById(R.id.magic_indicator);
            if (indicator == null) {
                missingId = "magicIndicator";
                break lookup;
            }

            ViewPager pager = rootView.findViewById(R.id.viewpager);
            if (pager == null) {
                missingId = "viewpager";
                break lookup;
            }

            // This line is reached only when both views were found; the cast then requires a
            // LinearLayout root.
            return new TabPagerBinding2((LinearLayout) rootView, indicator, pager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
