package app.report

import io.reactivex.functions.Predicate

/** Keeps only path arrays that hold at least one path. */
internal val NonEmptyPathsPredicate =
    Predicate<Array<String>> { paths -> paths.size != 0 }
