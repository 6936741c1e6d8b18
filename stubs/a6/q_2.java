// Stand-in for Flutter's MethodChannel.Result.
package a6;

public interface q_2 {
    void b(Object value);

    void d(String code, String message, Object details);

    void c();
}
