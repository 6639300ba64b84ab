// Stand-in for cube-sdk's CodeException, which cube-sdk 1.0.44 (the served version) lacks:
// an exception with a numeric error code, also used to wrap another exception (code 0 then).
package `in`.srain.cube.util.internal

class CodeException : Exception {
    val code: Int

    constructor(message: String?, code: Int) : super(message) {
        this.code = code
    }

    constructor(message: String?) : this(message, 0)

    constructor(cause: Throwable?) : super(cause?.message, cause) {
        this.code = 0
    }
}
