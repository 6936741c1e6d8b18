// Stand-in for Firebase's ValueEncoder.
package i4;

public interface f_2 extends a_2 {
}
