// Stand-in for cube-sdk's CustomNetworkException, which cube-sdk 1.0.44 (the served version) lacks:
// the failure of a request that reached the server and got an error code back (code + message).
package `in`.srain.cube.request

class CustomNetworkException(@JvmField val code: Int, message: String?) : Exception(message)
