/*
 * RxJava predicate over strings, with two shared instances. EMPTY_CHECK passes non-empty strings,
 * and AT_SIGN_CHECK passes strings that contain no "@". The index chooses the test, and any other
 * index throws when test is called.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;
import kotlin.text.StringsKt;

public final class StringFilterPredicate<T> implements Predicate {
    public static final StringFilterPredicate EMPTY_CHECK = new StringFilterPredicate<>(0);
    public static final StringFilterPredicate AT_SIGN_CHECK = new StringFilterPredicate<>(1);
    public final int index;

    public StringFilterPredicate(int index) {
        this.index = index;
    }

    @Override
    public final boolean test(Object s) {
        boolean passes = false;
        switch (this.index) {
            case 0:
                // TextUtils.isEmpty treats both null and "" as empty, so neither passes this
                // check.
                if (!TextUtils.isEmpty((String) s)) {
                    passes = true;
                }
                return passes;
            case 1:
                // The search runs with ignoreCase false, which makes no difference for "@".
                String str = (String) s;
                // keeps only strings without an "@"
                if (!StringsKt.contains(str, "@", false)) {
                    passes = true;
                }
                return passes;
            default:
                throw null;
        }
    }
}
