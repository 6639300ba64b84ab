package f.a.a.a.b.s.dialog

import v1.b.e0.g

object ErrorLogConsumer: g<Any> {
    override fun accept(t: Any?) {
        (t as Throwable).printStackTrace()
    }
}
