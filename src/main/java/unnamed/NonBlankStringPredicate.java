/*
 * RxJava filter tests on strings, shared as two static instances. nonEmptyInstance (kind 0) passes
 * strings that are neither null nor empty. noMentionInstance (kind 1) passes strings that contain
 * no '@'.
 */
package unnamed;

import android.text.TextUtils;

import kotlin.text.StringsKt;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class NonBlankStringPredicate<T> implements Predicate {

    public static final NonBlankStringPredicate nonEmptyInstance = new NonBlankStringPredicate<>(0);
    public static final NonBlankStringPredicate noMentionInstance = new NonBlankStringPredicate<>(1);

    public final int kind;

    public NonBlankStringPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object t) {
        switch (kind) {
            case 0: {
                String str = (String) t;
                // TextUtils.isEmpty treats null and "" alike, so both are rejected, while a string
                // of spaces still passes.
                return !TextUtils.isEmpty(str);
            }
            case 1: {
                String str = (String) t;
                // For kind 1, a null string makes this check throw instead of returning false.
                Intrinsics.checkNotNullParameter(str, "s");
                return !StringsKt.contains((CharSequence) str, (CharSequence) "@", false);
            }
            default:
                throw null;
        }
    }
}
