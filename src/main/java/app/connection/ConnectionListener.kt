package app.connection

import okhttp3.Dns
import java.net.InetAddress

/**
 * The host resolver of the app's connections: the system resolver until start-up installs another
 * (HttpDNS), after which every lookup goes through that one.
 */
object ConnectionListener : Dns {

    @Volatile
    private var resolver: Dns = Dns.SYSTEM

    @JvmStatic
    fun setDnsResolver(dns: Dns) {
        resolver = dns
    }

    override fun lookup(hostname: String): List<InetAddress> = resolver.lookup(hostname)
}
