// Stand-in for the Kotlin runtime's thread(): starts a named thread running the block.
package a;

public final class a_2 {
    public static Thread M(String name, e7.a_2 block) {
        Thread thread = new Thread(block::a, name);
        thread.start();
        return thread;
    }
}
