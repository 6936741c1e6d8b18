// Stand-in for Firebase's ObjectEncoder.
package i4;

public interface d_2 extends a_2 {
}
