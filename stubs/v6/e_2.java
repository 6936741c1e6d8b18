// Stand-in for kotlinx.coroutines' CoroutineContext.Element.
package v6;

public interface e_2 {
}
