package span.drawable;

public class SpanHelper {

    public static final e2.a.a.a.f_2 helper = new e2.a.a.a.f_2();


}
