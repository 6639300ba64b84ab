package app.report

import v1.b.e0.j

/** Keeps only path arrays that hold at least one path. */
internal val NonEmptyPathsPredicate =
    j<Array<String>> { paths -> paths.size != 0 }
