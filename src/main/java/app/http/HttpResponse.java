package app.http;

/** The answer of one HTTP request of HttpClient: the bytes of its body. */
public final class HttpResponse {
    public byte[] body;
}
